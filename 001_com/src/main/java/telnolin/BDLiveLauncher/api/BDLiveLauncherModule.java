/*
 * Module contract extending CodeModuleApi that also hands out a BDLiveLauncherApi.
 */
package telnolin.BDLiveLauncher.api;

import com.taldenia.codemoduleapi.CodeModuleApi;

public interface BDLiveLauncherModule extends CodeModuleApi {
    public BDLiveLauncherApi getBDLiveLauncherApi();
}
