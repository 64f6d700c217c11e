/*
 * Builds, once per registry, a table from integer handle ids to LoaderFactory instances and uses
 * it to make a ResourceLoader for each ResourceHandle2. The constructor passes the platform
 * managers, storage, metadata and dev-mode flag to buildLoaderMap, which creates one factory of
 * each kind and registers it under one or more ids; createLoader later reads the handle's id,
 * picks the factory and lets it build the loader. The map is not changed after construction in
 * this code. The disabled-resource check also lives here and is opened to the package through
 * checkResourceDisabled.
 */
package com.taldenia.client.runtime.resources;

import com.taldenia.client.platform.ColorFactory;
import com.taldenia.client.platform.ui.FontManager;
import com.taldenia.client.platform.ui.ImageManager;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resdir.ParsedResdir;
import com.taldenia.client.runtime.resdir.ResourceEntry;
import com.taldenia.client.runtime.storage.Storage;
import com.taldenia.client.runtime.syscontrol.functions.Config;

import java.util.HashMap;

public class ResourceLoaderRegistry {

    /**
     * Raw map from Integer ids to LoaderFactory; several ids point at the same factory instance,
     * so factories are shared across ids rather than created per id.
     */
    private final HashMap loaders;

    public ResourceLoaderRegistry(ParsedResdir metaData,
                                  ImageManager imageFactory,
                                  FontManager fontFactory,
                                  ColorFactory colorFactory,
                                  Storage dataSource,
                                  boolean devMode) {

        this.loaders = buildLoaderMap(metaData, fontFactory, colorFactory, dataSource, imageFactory, devMode);
    }

    public ResourceLoader createLoader(ResourceHandle2 handle) {
        int type = handle.getId();
        // Integer equality is by value, so a freshly boxed id matches the key stored in
        // buildLoaderMap. For example, id 4 finds the same factory as ids 3, 5 and 6.
        LoaderFactory itemFactory = (LoaderFactory)loaders.get(new Integer(type));

        // An id with no entry, such as 9, ends in an unchecked IllegalArgumentException rather
        // than a ResourceException, so callers that catch only ResourceException will not handle
        // it.
        if (itemFactory == null) {
            throw new IllegalArgumentException("Unknown resource type");
        }

        ResourceLoader loader = itemFactory.create(handle);
        return loader;
    }

    private static HashMap buildLoaderMap(ParsedResdir metaData,
                                          FontManager fontManager,
                                          ColorFactory colorFactory,
                                          Storage dataSource,
                                          ImageManager imageManager,
                                          boolean devMode) {

        // Every factory is created up front, even for ids that may never be requested, so
        // construction cost is paid once per registry.
        LoaderFactory dataFactory = newDataFactory(dataSource);
        LoaderFactory layoutFactory = newLayoutFactory(colorFactory, dataSource);
        LoaderFactory fontFactory = newFontFactory(dataSource);
        LoaderFactory fontLoaderFactory = newFontLoaderFactory(metaData, fontManager, dataSource, devMode);
        LoaderFactory imageFactory = newImageFactory(metaData, dataSource, imageManager, devMode);
        LoaderFactory moviePlayer = newStreamFactory(metaData, dataSource, imageManager, devMode);
        LoaderFactory soundFactory = newSoundFactory(dataSource);
        LoaderFactory scaledFactory = newScaledFactory(dataSource, metaData);

        HashMap map = new HashMap();
        // Ids 3 to 6 share the data factory; the pairs 32 and 33, 80 and 81, 1 and 8, and 64 and
        // 65 each share one factory, while 2, 16 and 7 each map to their own.
        map.put(new Integer(3), dataFactory);
        map.put(new Integer(4), dataFactory);
        map.put(new Integer(5), dataFactory);
        map.put(new Integer(6), dataFactory);
        map.put(new Integer(32), layoutFactory);
        map.put(new Integer(33), layoutFactory);
        map.put(new Integer(81), fontFactory);
        map.put(new Integer(80), fontFactory);
        map.put(new Integer(8), fontLoaderFactory);
        map.put(new Integer(1), fontLoaderFactory);
        map.put(new Integer(2), imageFactory);
        map.put(new Integer(16), moviePlayer);
        map.put(new Integer(7), soundFactory);

        map.put(new Integer(64), scaledFactory);
        map.put(new Integer(65), scaledFactory);
        return map;
    }

    private static LoaderFactory newScaledFactory(Storage dataSource, ParsedResdir metaData) {
        return new ScaledLoaderFactory(metaData);
    }

    private static LoaderFactory newSoundFactory(Storage dataSource) {
        return new SoundLoaderFactory(dataSource);
    }

    /**
     * Returns true only when all of these hold: the resource profile from Config is below 2, the
     * "resource.disable" property is true, the metadata has a primary entry, and that entry's
     * dependencies contain the handle's type. A null primary entry gives false.
     */
    private static boolean isResourceDisabled(ParsedResdir metaData, ResourceHandle2 handle, String resName, boolean devMode) {
        boolean isDisabled = false;

        if (Config.getResourceProfile() < 2 && Config.getBooleanProperty("resource.disable")) {
            ResourceEntry entry = metaData.getPrimaryEntry();

            if (entry != null && entry.getDependencies().contains(handle.getType())) {
                isDisabled = true;
            }
        }

        return isDisabled;
    }

    private static LoaderFactory newStreamFactory(ParsedResdir metaData,
                                                  Storage dataSource,
                                                  ImageManager imageManager,
                                                  boolean devMode) {

        return new StreamLoaderFactory(dataSource, imageManager, metaData, devMode);
    }

    private static LoaderFactory newImageFactory(ParsedResdir metaData,
                                                 Storage dataSource,
                                                 ImageManager imageManager,
                                                 boolean devMode) {

        return new ImageLoaderFactory(dataSource, imageManager, metaData, devMode);
    }

    private static LoaderFactory newDataFactory(Storage dataSource) {
        return new DataLoaderFactory(dataSource);
    }

    private static LoaderFactory newLayoutFactory(ColorFactory colorFactory, Storage dataSource) {
        return new LayoutLoaderFactory(dataSource, colorFactory);
    }

    private static LoaderFactory newFontFactory(Storage dataSource) {
        return new FontFactory(dataSource);
    }

    private static LoaderFactory newFontLoaderFactory(ParsedResdir metaData, FontManager fontFactory, Storage dataSource, boolean devMode) {
        return new FontLoaderFactory(metaData, devMode, fontFactory, dataSource);
    }

    /**
     * Package-level entry point to the private check, so other classes in this package can ask
     * whether a handle is disabled.
     */
    static boolean checkResourceDisabled(ParsedResdir metaData, ResourceHandle2 handle, String resName, boolean devMode) {
        return isResourceDisabled(metaData, handle, resName, devMode);
    }

}
