/*
 * Reads and writes presentation-object properties in three steps: it resolves a target object,
 * combines the target's type and the key into one code as type * 256 + key, and switches on that
 * code to call the matching getter or setter. The public setters first store the incoming value in
 * intValue or stringValue. The getters return intResult or stringResult after dispatch. These four
 * fields carry data between a public call and the switch, so each call must finish before the next
 * one starts. Some codes act on the focused object, the OSD plane, the focus manager or the
 * resource manager instead of the resolved target.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.lookup.ReferenceUtil;
import com.taldenia.client.runtime.messages.EntityMessage;
import com.taldenia.client.runtime.messages.Message;
import com.taldenia.client.runtime.messages.MessageHandler;
import com.taldenia.client.runtime.messages.PlayerMessage;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.CachedOverlay;
import com.taldenia.client.runtime.overlay.GroupBox;
import com.taldenia.client.runtime.overlay.ImageLayer;
import com.taldenia.client.runtime.overlay.IndexSelector;
import com.taldenia.client.runtime.overlay.MediaTimeline;
import com.taldenia.client.runtime.overlay.MediaTrack;
import com.taldenia.client.runtime.overlay.RepeatTimer;
import com.taldenia.client.runtime.overlay.SpriteLayer;
import com.taldenia.client.runtime.overlay.SwitchableBox;
import com.taldenia.client.runtime.overlay.TextBox;
import com.taldenia.client.runtime.overlay.TransparentPlane;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.osd.OsdPlane;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.client.runtime.resource.ResourceHandle2;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.ResourceUsage;
import com.taldenia.client.runtime.resource.ResourceListener;
import com.taldenia.codes.KeyCodes;

/**
 * Reads and writes integer and string properties of presentation objects,
 * which are addressed by an object reference and a property key.
 *
 */

public class DisplaySink
{
    /** This field holds the focus manager.*/
    private FocusManager state;

    /** This field holds the message handler used to notify all message listeners.*/
    private final MessageHandler listenerRegistry;

    /** This field holds the current resource manager.*/
    private final ResourceManager taskRunner;

    /** This field holds the registry used to look up referenced objects.*/
    private final ObjectRegistry nodeLookup;

    /** This field holds the OSD plane.*/
    private final OsdPlane globalSettings;

    /**
     * Value of the current integer write, stored by setInt just before dispatch; isTrue and the
     * integer setters in each case read it.
     */
    private int intValue       = 0;

    /**
     * Result of the last integer read. Cases that assign nothing on a read, such as 3080, 3081 and
     * 3084, leave the previous result here, and getInt returns it.
     */
    private int intResult      = 0;

    /**
     * Value of the current string write; only the text codes 1294 and 1550 read it.
     */
    private String stringValue = null;

    /**
     * Result of the last string read. Only codes 1294 and 1550 assign it, so getString on any
     * other property returns whatever text was read before.
     */
    private String stringResult = null;

    /**
     * Creates a host data handler.
     *
     * @param nodeLookup    the registry used to retrieve referenced objects.
     * @param state      the focus manager to be controlled by this data handler.
     * @param listenerRegistry the handler used to notify all message listeners.
     * @param taskRunner the resource manager used to load resources on
     *                   demand.
     * @param globalSettings the OSD plane.
     */

    public DisplaySink(ObjectRegistry nodeLookup, FocusManager state,
        MessageHandler listenerRegistry, ResourceManager taskRunner,
        OsdPlane globalSettings)
    {
        this.nodeLookup = nodeLookup;
        this.state = state;
        this.listenerRegistry = listenerRegistry;
        this.taskRunner = taskRunner;
        this.globalSettings = globalSettings;
    }

    /**
     * Only exactly 1 counts as true, so 0, 2 and -1 all become false when written to a boolean
     * property.
     */
    private boolean isTrue()
    {
        return 1 == intValue;
    }

    /**
     * Sets the provided value of the supplied property for the object.
     *
     * @param reference the object reference.
     * @param key  the property key being set.
     * @param value the property value to set.
     */

    public void setInt(int reference, int key, int value)
    {
        // Stored before dispatch because the switch reads intValue instead of taking the value as
        // an argument.
        intValue = value;
        // Only the bits kept by ID_MASK reach dispatch, so both the focus test and the registry
        // lookup see the masked reference.
        dispatch(reference & ReferenceUtil.ID_MASK, key, true);
    }

    /**
     * Gets the supplied property value for the object.
     *
     * @param reference the object reference.
     * @param key  the property key being read.
     */

    public int getInt(int reference, int key)
    {
        // If the matched case assigns nothing on a read, this returns the value left by the
        // previous read.
        dispatch(reference & ReferenceUtil.ID_MASK, key, false);
        return intResult;
    }

    /**
     * Sets the provided value of the supplied property for the object.
     *
     * @param reference the object reference.
     * @param key  the property key being set.
     * @param value the property value to set.
     */

    public void setString(int reference, int key, String value)
    {
        // intValue is not touched here, so an integer property reached through setString uses
        // whatever the last setInt stored.
        stringValue = value;
        dispatch(reference & ReferenceUtil.ID_MASK, key, true);
    }

    /**
     * Gets the supplied property value for the object.
     *
     * @param reference the object reference.
     * @param key  the property key being read.
     */

    public String getString(int reference, int key)
    {
        // Returns stringResult as assigned by dispatch, which only the text codes update.
        dispatch(reference & ReferenceUtil.ID_MASK, key, false);
        return stringResult;
    }

    /**
     * Resolves the target, computes its property code and runs the matching case; write chooses
     * between the setter branch and the getter branch of that case.
     */
    private void dispatch(int reference, int key, boolean write)
    {
        AbstractBox target;
        // A routed pair ignores the registry entry for the reference and acts on the focused
        // object instead.
        if(isRoutedKey(reference, key)) {
            target = nodeLookup.getFocus();
        } else {
            target = nodeLookup.getObjectAt(reference);
        }

        // For example, a type-6 target with key 1 gives 6 * 256 + 1 = 1537, one of the visibility
        // codes.
        int index = propertyKey(target, key);
        switch(index)
        {
        // Type 1, key 1: a write moves focus to the object whose id is intValue, and a read
        // reports the id of the focused object.
        case 257:
            if(write) {
                state.focusById(intValue);
            } else {
                intResult = state.getFocused().getId();
            }

            break;

        // Resource-backed properties: type 1 key 2, type 2 key 4, type 4 key 5, type 5 key 17,
        // type 6 keys 17, 27, 30, 34 and 38, key 1 of types 8, 9 and 11, and type 12 key 13.
        case 258:
        case 516:
        case 1029:
        case 1297:
        case 1553:
        case 1563:
        case 1566:
        case 1570:
        case 1574:
        case 2049:
        case 2305:
        case 2817:
        case 3085:
            {
                // The usage is looked up per target and per code, so one object can hold several
                // resources; the target must implement ResourceListener or the cast fails.
                ResourceUsage usage =
                    taskRunner.getReference((ResourceListener)target, index);

                if(write) {
                    // Attaching the handle adds the usage to its users, so a load is requested only
                    // when this usage is the only one: only a file's first user triggers loading.
                    ResourceHandle2 handle = taskRunner.getHandle(new FileTag(intValue));
                    usage.assign(handle);
                    // The load request depends only on isLoaded() returning exactly 1; any other
                    // value assigns the handle without requesting a load.
                    if(handle.isLoaded() == 1) {
                        taskRunner.requestLoad(handle);
                    }
                } else {
                    // A read reports the type value of the handle the usage currently holds.
                    intResult = usage.getHandle().getType().getValue();
                }
            }

            break;

        // Type 1, key 3: brightness of a TransparentPlane target.
        case 259:
            if(write) {
                ((TransparentPlane)target).setBrightness(intValue);
            } else {
                intResult = ((TransparentPlane)target).getBrightness();
            }

            break;

        // Type 1, key 4: the target is not used; a write sets the OSD plane's visibility from
        // isTrue, and a read reports its enabled state as 1 or 0.
        case 260:
            if(write) {
                globalSettings.setVisible(isTrue());
            } else {
                intResult = globalSettings.isEnabled() ? 1 : 0;
            }

            break;

        // Type 1, key 5 acts on the focused timeline: 1 plays it and any other value pauses it.
        // With no focused timeline, a write does nothing and a read gives 0.
        case 261:
            if(write) {
                MediaTimeline source = nodeLookup.getFocus();
                if(null != source) {
                    if(isTrue()) {
                        source.play();
                    } else {
                        source.pause();
                    }
                }
            } else {
                MediaTimeline source = nodeLookup.getFocus();
                intResult = (null == source) ? 0 : source.getSelectedIndex();
            }

            break;

        // Type 1, key 14: volume of a TransparentPlane.
        case 270:
            if(write) {
                ((TransparentPlane)target).setVolume(intValue);
            } else {
                intResult = ((TransparentPlane)target).getVolume();
            }

            break;

        // Type 1, key 15: the int returned by the muted getter is assigned without conversion.
        case 271:
            if(write) {
                ((TransparentPlane)target).setMuted(isTrue());
            } else {
                intResult  = ((TransparentPlane)target).isMuted();
            }

            break;

        // Type 1, key 21: alpha of a TransparentPlane.
        case 277:
            if(write) {
                ((TransparentPlane)target).setAlpha(intValue);
            } else {
                intResult = ((TransparentPlane)target).getAlpha();
            }

            break;

        // Key 24 on types 1, 3, 6 and 15 (280, 792, 1560, 3864) is the active flag.
        case 280:
        case 792:
        case 1560:
        case 3864:
            // Each of the four target types must implement Activatable for the cast to succeed.
            if(write) {
                ((Activatable)target).setActive(isTrue());
            } else {
                intResult = ((Activatable)target).isActive() ? 1 : 0;
            }

            break;

        // Type 2 keys 1, 2, 3 and 5 map onto ImageLayer; key 4 (516) is resource-backed instead.
        case 513:
            if(write) {
                ((ImageLayer)target).setVisible(isTrue());
            } else {
                intResult = ((ImageLayer)target).isVisible() ? 1 : 0;
            }

            break;

        case 514:
            if(write) {
                ((ImageLayer)target).setPriority(intValue);
            } else {
                intResult = ((ImageLayer)target).getPriority();
            }

            break;

        case 515:
            if(write) {
                ((ImageLayer)target).setOpacity(intValue);
            } else {
                intResult = ((ImageLayer)target).getOpacity();
            }

            break;

        case 517:
            if(write) {
                ((ImageLayer)target).setLevel(intValue);
            } else {
                intResult = ((ImageLayer)target).getLevel();
            }

            break;

        // Key 1 on types 3, 4, 5, 6 and 10 is visibility.
        case 769:
        case 1025:
        case 1281:
        case 1537:
        case 2561:
            // Only a real change updates the node and notifies listeners; writing the current
            // state sends no message.
            if(write) {
                boolean value = isTrue();
                ViewElement node = (ViewElement)target;

                if(value != node.isVisible()) {
                    node.setVisible(value);

                    Message message;

                    // Becoming visible sends an EntityMessage and becoming hidden sends a
                    // PlayerMessage, both through the shared message handler.
                    if(value) {
                        message = new EntityMessage(node);
                    } else {
                        message = new PlayerMessage(node);
                    }

                    listenerRegistry.handle(message);
                }
            } else {
                intResult = ((ViewElement)target).isVisible() ? 1 : 0;
            }

            break;

        // Key 2 on types 3, 4, 5, 6 and 10 is the X coordinate.
        case 770:
        case 1026:
        case 1282:
        case 1538:
        case 2562:
            if(write) {
                ((ViewElement)target).setX(intValue);
            } else {
                intResult = ((ViewElement)target).getX();
            }

            break;

        // Key 3 on the same five types is the Y coordinate.
        case 771:
        case 1027:
        case 1283:
        case 1539:
        case 2563:
            if(write) {
                ((ViewElement)target).setY(intValue);
            } else {
                intResult = ((ViewElement)target).getY();
            }

            break;

        // Type 3, key 4: z-order; for types 4, 5, 6 and 10, key 4 is the fixed mode below.
        case 772:
            if(write) {
                ((CachedOverlay)target).setZOrder(intValue);
            } else {
                intResult = ((CachedOverlay)target).getZOrder();
            }

            break;

        // Key 4 on types 4, 5, 6 and 10.
        case 1028:
        case 1284:
        case 1540:
        case 2564:
            if(write) {
                ((ViewElement)target).setFixedMode(intValue);
            } else {
                intResult = ((ViewElement)target).getFixedMode();
            }

            break;

        // Key 5 on types 5, 6 and 10; key 5 on type 4 (1029) is resource-backed.
        case 1285:
        case 1541:
        case 2565:
            if(write) {
                ((SpriteLayer)target).setWidth(intValue);
            } else {
                intResult = ((SpriteLayer)target).getWidth();
            }

            break;

        // Keys 6 to 13 on types 5, 6 and 10 go to SpriteLayer, except key 8, which only types 5
        // and 6 have, as a TextBox colour index.
        case 1286:
        case 1542:
        case 2566:
            if(write) {
                ((SpriteLayer)target).setDepthValue(intValue);
            } else {
                intResult = ((SpriteLayer)target).getDepthValue();
            }

            break;

        case 1287:
        case 1543:
        case 2567:
            if(write) {
                ((SpriteLayer)target).setHeight(intValue);
            } else {
                intResult = ((SpriteLayer)target).getHeight();
            }

            break;

        // Type 10 has no key 8 code (2568), so that pair falls to the default and throws.
        case 1288:
        case 1544:
            if(write) {
                ((TextBox)target).setColorIndex(intValue);
            } else {
                intResult = ((TextBox)target).getColorIndex();
            }

            break;

        case 1289:
        case 1545:
        case 2569:
            if(write) {
                ((SpriteLayer)target).setRotationValue(intValue);
            } else {
                intResult = ((SpriteLayer)target).getRotationValue();
            }

            break;

        case 1290:
        case 1546:
        case 2570:
            if(write) {
                ((SpriteLayer)target).setAlphaValue(intValue);
            } else {
                intResult = ((SpriteLayer)target).getAlphaValue();
            }

            break;

        case 1291:
        case 1547:
        case 2571:
            if(write) {
                ((SpriteLayer)target).setWidthValue(intValue);
            } else {
                intResult = ((SpriteLayer)target).getWidthValue();
            }

            break;

        case 1292:
        case 1548:
        case 2572:
            if(write) {
                ((SpriteLayer)target).setHeightValue(intValue);
            } else {
                intResult = ((SpriteLayer)target).getHeightValue();
            }

            break;

        case 1293:
        case 1549:
        case 2573:
            if(write) {
                ((SpriteLayer)target).setScaleValue(intValue);
            } else {
                intResult = ((SpriteLayer)target).getScaleValue();
            }

            break;

        // Keys 14 to 23 on types 5 and 6 are text properties, except key 17, which is
        // resource-backed.
        case 1294:
        case 1550:
            if(write) {
                ((TextBox)target).setText(stringValue);
            } else {
                stringResult = ((TextBox)target).getText();
            }

            break;

        // A write always throws, so a write never reaches the read line; a read reports the font
        // descent.
        case 1295:
        case 1551:
            if(write) {
                throw new IllegalArgumentException("Font size is a read-only parameter");
            }
            intResult = ((TextBox)target).getFontDescent();

            break;

        // The read uses getPadding2 rather than a getter matching setPadding.
        case 1296:
        case 1552:
            if(write) {
                ((TextBox)target).setPadding(intValue);
            } else {
                intResult = ((TextBox)target).getPadding2();
            }

            break;

        case 1298:
        case 1554:
            if(write) {
                ((TextBox)target).setSpacing(intValue);
            } else {
                intResult = ((TextBox)target).getSpacing();
            }

            break;

        case 1299:
        case 1555:
            if(write) {
                ((TextBox)target).setLeading(intValue);
            } else {
                intResult = ((TextBox)target).getLeading();
            }

            break;

        case 1300:
        case 1556:
            if(write) {
                ((TextBox)target).setTracking(intValue);
            } else {
                intResult = ((TextBox)target).getTracking();
            }

            break;

        case 1301:
        case 1557:
            if(write) {
                ((TextBox)target).setKerning(intValue);
            } else {
                intResult = ((TextBox)target).getKerning();
            }

            break;

        // Stored as isTrue of the written value and read back as 1 or 0.
        case 1302:
        case 1558:
            if(write) {
                ((TextBox)target).setWrapped(isTrue());
            } else {
                intResult = ((TextBox)target).isWrapped() ? 1 : 0;
            }

            break;

        // The alignment is passed on as a raw integer with no check here.
        case 1303:
        case 1559:
            if(write) {
                ((TextBox)target).setAlignment(intValue);
            } else {
                intResult = ((TextBox)target).getAlignment();
            }

            break;

        // Type 6 codes from 1561 to 1578 that are not resource-backed cast to GroupBox or
        // SwitchableBox depending on the key, so a type-6 target must support both.
        case 1561:
            if(write) {
                ((GroupBox)target).setSecondaryFirst(intValue);
            } else {
                intResult = ((GroupBox)target).getSecondaryFirst();
            }

            break;

        // isOne and toInt apply the same 1-or-0 rule as isTrue.
        case 1562:
            if(write) {
                ((SwitchableBox)target).setSelected(isOne(intValue));
            } else {
                intResult = toInt(((SwitchableBox)target).isSelected());
            }

            break;

        case 1567:
            if(write) {
                ((GroupBox)target).setSecondarySecond(intValue);
            } else {
                intResult = ((GroupBox)target).getSecondarySecond();
            }

            break;

        case 1568:
            if(write) {
                ((GroupBox)target).setSecondaryThird(intValue);
            } else {
                intResult = ((GroupBox)target).getSecondaryThird();
            }

            break;

        case 1569:
            if(write) {
                ((GroupBox)target).setSelectedValue(intValue);
            } else {
                intResult = ((GroupBox)target).getSelectedValue();
            }

            break;

        case 1571:
            if(write) {
                ((SwitchableBox)target).setFirstValue(intValue);
            } else {
                intResult = ((SwitchableBox)target).getFirstValue();
            }

            break;

        case 1572:
            if(write) {
                ((SwitchableBox)target).setFirstStep(intValue);
            } else {
                intResult = ((SwitchableBox)target).getFirstStep();
            }

            break;

        case 1573:
            if(write) {
                ((SwitchableBox)target).setFirstLimit(intValue);
            } else {
                intResult = ((SwitchableBox)target).getFirstLimit();
            }

            break;

        case 1575:
            if(write) {
                ((SwitchableBox)target).setSecondStep(intValue);
            } else {
                intResult = ((SwitchableBox)target).getSecondStep();
            }

            break;

        case 1576:
            if(write) {
                ((SwitchableBox)target).setSecondValue(intValue);
            } else {
                intResult = ((SwitchableBox)target).getSecondValue();
            }

            break;

        case 1577:
            if(write) {
                ((SwitchableBox)target).setSecondLimit(intValue);
            } else {
                intResult = ((SwitchableBox)target).getSecondLimit();
            }

            break;

        // Write and read reach different members: a write refreshes icons with intValue, while a
        // read reports the span.
        case 1578:
            if(write) {
                ((GroupBox)target).refreshIcons(intValue);
            } else {
                intResult = ((GroupBox)target).getSpan();
            }

            break;

        // Type 7 keys 1 to 5 go to RepeatTimer; keys 4 and 5 take isTrue on write and return the
        // getter's int unconverted on read.
        case 1793:
            if(write) {
                ((RepeatTimer)target).setMaxCount(intValue);
            } else {
                intResult = ((RepeatTimer)target).getMaxCount();
            }

            break;

        case 1794:
            if(write) {
                ((RepeatTimer)target).setInterval(intValue);
            } else {
                intResult = ((RepeatTimer)target).getInterval();
            }

            break;

        case 1795:
            if(write) {
                ((RepeatTimer)target).setIndex(intValue);
            } else {
                intResult = ((RepeatTimer)target).getIndex();
            }

            break;

        case 1796:
            if(write) {
                ((RepeatTimer)target).setMuted(isTrue());
            } else {
                intResult = ((RepeatTimer)target).isMuted();
            }

            break;

        case 1797:
            if(write) {
                ((RepeatTimer)target).setLocked(isTrue());
            } else {
                intResult = ((RepeatTimer)target).isLocked();
            }

            break;

        // Type 8, key 2: the selector index; key 1 (2049) is resource-backed.
        case 2050:
            if(write) {
                ((IndexSelector)target).setIndex(intValue);
            } else {
                intResult = ((IndexSelector)target).getIndex();
            }

            break;

        // Type 9 keys 2 and 3 go to MediaTrack; key 1 (2305) is resource-backed.
        case 2306:
            if(write) {
                ((MediaTrack)target).setEnabled(isTrue());
            } else {
                intResult = ((MediaTrack)target).isEnabled() ? 1 : 0;
            }

            break;

        case 2307:
            if(write) {
                ((MediaTrack)target).setTrackIndex(intValue);
            } else {
                intResult = ((MediaTrack)target).getTrackIndex();
            }

            break;

        // Codes 3078 to 3092, except 3085 and 3088, act on the focused timeline from the registry,
        // whatever target the reference resolved to.
        case 3078:
            if(write) {
                nodeLookup.getFocus().setX(intValue);
            } else {
                intResult = nodeLookup.getFocus().getX();
            }

            break;

        case 3079:
            if(write) {
                nodeLookup.getFocus().setY(intValue);
            } else {
                intResult = nodeLookup.getFocus().getY();
            }

            break;

        // Write-only, as is 3084 (a seek): the forward (3080) and reverse (3081) rate in
        // thousandths. A read leaves the previous result.
        case 3080:
            if(write) {
                nodeLookup.getFocus().setScale(intValue);
            }

            break;

        case 3081:
            if(write) {
                nodeLookup.getFocus().setRotation(intValue);
            }

            break;

        case 3082:
            if(write) {
                nodeLookup.getFocus().setStoredHeight(intValue);
            } else {
                intResult = nodeLookup.getFocus().getStoredHeight();
            }

            break;

        case 3083:
            if(write) {
                nodeLookup.getFocus().setFit(intValue);
            } else {
                intResult = nodeLookup.getFocus().getFit();
            }

            break;

        case 3084:
            if(write) {
                nodeLookup.getFocus().setLeftPosition(intValue);
            }

            break;

        // Type 12, key 16: writes are ignored, and a read always reports FileTag.NONE's value.
        case 3088:
            if(!write) {
                intResult = FileTag.NONE.getValue();
            }

            break;

        case 3089:
            if(write) {
                nodeLookup.getFocus().setStoredWidth(intValue);
            } else {
                intResult = nodeLookup.getFocus().getStoredWidth();
            }

            break;

        case 3090:
            if(write) {
                nodeLookup.getFocus().setStoredRotation(intValue);
            } else {
                intResult = nodeLookup.getFocus().getStoredRotation();
            }

            break;

        // Written with isTrue and read back as 1 or 0.
        case 3091:
            if(write) {
                nodeLookup.getFocus().setMuted(isTrue());
            } else {
                intResult = nodeLookup.getFocus().isMuted() ? 1 : 0;
            }

            break;

        case 3092:
            if(write) {
                nodeLookup.getFocus().setLoopCount(intValue);
            } else {
                intResult = nodeLookup.getFocus().getLoopCount();
            }

            break;

        // From key 25 on, type 12 codes cast the resolved target instead of fetching the focus.
        // Codes 3097 and 3098 are read-only, so a write leaves everything unchanged.
        case 3097:
            if(!write) {
                intResult = ((MediaTimeline)target).getDuration();
            }

            break;

        case 3098:
            if(!write) {
                intResult = ((MediaTimeline)target).getStart();
            }

            break;

        case 3099:
            if(write) {
                ((MediaTimeline)target).setSelectedWidth(intValue);
            } else {
                intResult = ((MediaTimeline)target).getSelectedWidth();
            }

            break;

        // A write seeks to intValue while a read reports the end, so a read does not return the
        // written position.
        case 3100:
            if(write) {
                ((MediaTimeline)target).seekTo(intValue);
            } else {
                intResult = ((MediaTimeline)target).getEnd();
            }

            break;

        // Read-only selected index; a write changes nothing.
        case 3101:
            if(!write) {
                intResult = ((MediaTimeline)target).getSelectedIndex();
            }

            break;

        // Unlisted codes, for example type 2 with key 6 (518), throw PropertyException with the
        // raw key, not the combined code.
        default:
            throw new PropertyException(target, key, null);
        }
    }

    /** Combines the target's type and the property key into the code dispatched on. */
    static int propertyKey(AbstractBox target, int key)
    {
        // Keys must stay below 256, or they collide with the next type. Type 5 with key 14 gives
        // 1294, the same as type 4 with key 270.
        return (target.getType() * 256) + key;
    }

    /** Tells whether the property is addressed to the focused object. */
    static boolean isRoutedKey(int reference, int key)
    {
        // Tests the masked reference from the public methods together with the key alone, not the
        // combined code.
        return ReferenceUtil.isFocusReference(reference) && KeyCodes.isRangeCode(key);
    }

    private static boolean isOne(int value)
    {
        // Same rule as isTrue, but applied to an argument.
        return value == 1;
    }

    private static int toInt(boolean value)
    {
        // 1 for true, 0 for false.
        return value ? 1 : 0;
    }
}
