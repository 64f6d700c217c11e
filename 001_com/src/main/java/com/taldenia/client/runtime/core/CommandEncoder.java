/*
 * Turns UI events into calls against the shared ExecStack. Most write methods push their
 * arguments, dispatch a numeric event code for a target id, and then pop or drop the values they
 * pushed. dispatch looks up a handler in the target's Context bindings, falling back to object
 * 32769 for non-native ids, and routeAction then runs it in one of three ways: a direct system
 * call, a queued command, or a scoped FunctionProcessor call. The suspended flag is set while
 * onKey runs and lets isBlocked hold back scoped handlers. writeArguments and writeStateBytes skip
 * event lookup and drive the FunctionProcessor directly.
 */
package com.taldenia.client.runtime.core;

import com.taldenia.client.runtime.a.command.ArgumentCommand;
import com.taldenia.client.runtime.core.event.Activation;
import com.taldenia.client.runtime.core.event.Closing;
import com.taldenia.client.runtime.core.event.Create;
import com.taldenia.client.runtime.core.event.Disable;
import com.taldenia.client.runtime.core.event.Dispatch;
import com.taldenia.client.runtime.core.event.Drag;
import com.taldenia.client.runtime.core.event.Enable;
import com.taldenia.client.runtime.core.event.FocusRequest;
import com.taldenia.client.runtime.core.event.Group;
import com.taldenia.client.runtime.core.event.Hide;
import com.taldenia.client.runtime.core.event.KeyEvent;
import com.taldenia.client.runtime.core.event.MockCreate;
import com.taldenia.client.runtime.core.event.Nested;
import com.taldenia.client.runtime.core.event.Remove;
import com.taldenia.client.runtime.core.event.Resize;
import com.taldenia.client.runtime.core.event.Selection;
import com.taldenia.client.runtime.core.event.Show;
import com.taldenia.client.runtime.core.event.Slot;
import com.taldenia.client.runtime.core.event.TextChange;
import com.taldenia.client.runtime.core.event.TextRequest;
import com.taldenia.client.runtime.core.event.TextUpdate;
import com.taldenia.client.runtime.core.event.extra.Close;
import com.taldenia.client.runtime.core.event.extra.CoordinateChange;
import com.taldenia.client.runtime.core.event.extra.Deactivation;
import com.taldenia.client.runtime.core.event.extra.PositionRequest;
import com.taldenia.client.runtime.core.event.extra.SelectionRequest;
import com.taldenia.client.runtime.core.event.extra.StackPositionChange;
import com.taldenia.client.runtime.core.event.extra.TextReplace;
import com.taldenia.client.runtime.core.event.extra.WindowDeactivation;
import com.taldenia.client.runtime.core.model.Activatable;
import com.taldenia.client.runtime.core.model.Context;
import com.taldenia.client.runtime.core.model.Editable;
import com.taldenia.client.runtime.core.model.FocusedObject;
import com.taldenia.client.runtime.core.queue.CommandQueue;
import com.taldenia.common.ids.ObjectIds;
import com.taldenia.util.logging.Logger;

import java.util.List;

public class CommandEncoder {
    private final ObjectStore registry;
    /**
     * Operand stack shared by every method here; each method's pushes are matched by its pops or
     * dropInts calls.
     */
    private final ExecStack writer;
    private final FunctionProcessor stateTable;
    private final SystemFunctions bufferWriter;
    private final CommandQueue commandQueue;
    private final Logger logger = Logger.getLogger(getClass());
    /**
     * Read only by isBlocked, so it affects only handlers taking the scoped FunctionProcessor
     * branch.
     */
    private boolean suspended;
    private final FocusManager focusProvider;

    public CommandEncoder(ObjectStore objectStore, ExecStack writer, FunctionProcessor stateTable,
            SystemFunctions bufferWriter, CommandQueue commandQueue, FocusManager focusProvider) {
        this.registry = objectStore;
        this.writer = writer;
        this.stateTable = stateTable;
        this.bufferWriter = bufferWriter;
        this.commandQueue = commandQueue;
        this.focusProvider = focusProvider;
    }

    /**
     * Throws before touching the stack if nothing is focused. The raw key code is used as the
     * event code, so a repeat goes straight to the fallback bindings, while a non-repeat tries the
     * focused object's bindings first.
     */
    public void onKey(KeyEvent event, boolean repeat) {
        int keyCode = event.getKeyCode();
        boolean pressed = event.isPressed();
        FocusedObject focused = (FocusedObject) this.focusProvider.getFocused();
        if (focused == null) {
            throw new IllegalStateException("EventHandlers.OnKey - no focused object found");
        }
        // Key code 31 on an Editable runs processKey before any handler sees the event.
        if (keyCode == 31 && focused instanceof Editable) {
            ((Editable) focused).processKey();
        }
        int objectId = focused.getId();
        // Suspension applies only to a pressed, non-zero key. For example, keyCode 65 with pressed
        // false leaves suspended false, so no handler is blocked. keyCode 65 with pressed true
        // blocks scoped handlers on objects that are not active Toggleables.
        setSuspended((keyCode == 0 || !pressed) ? false : true);
        try {
            // Four ints are pushed in this order (pressed flag, 0, modifiers, object id), which
            // leaves the id on top for the handler.
            this.writer.pushInt(pressed ? 1 : 0);
            this.writer.pushInt(0);
            this.writer.pushInt(event.getModifiers());
            this.writer.pushInt(objectId);
            if (repeat) {
                flushFocused(keyCode);
            } else {
                dispatch(objectId, keyCode);
            }
            this.writer.dropInts(4);
        } finally {
            // The finally block clears suspension even when dispatch throws, so a failed key event
            // cannot leave later events blocked.
            setSuspended(false);
        }
    }

    void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * Pushes the target id and dispatches code 5 on that same id. The drag, resize, remove and
     * create writers below follow this pattern with their own codes.
     */
    public void writeSelect(Selection selection) {
        int id = selection.getTarget().getId();
        this.writer.pushInt(id);
        dispatch(id, 5);
        this.writer.popInt();
    }

    public void writeDeselect(Selection selection) {
        int id = selection.getTarget().getId();
        this.writer.pushInt(id);
        dispatch(id, 6);
        this.writer.popInt();
    }

    public void writeDrag(Drag drag) {
        int id = drag.getSource().getId();
        this.writer.pushInt(id);
        dispatch(id, 3);
        this.writer.popInt();
    }

    public void writeResize(Resize resize) {
        int id = resize.getTarget().getId();
        this.writer.pushInt(id);
        dispatch(id, 4);
        this.writer.popInt();
    }

    public void writeRemove(Remove remove) {
        int id = remove.getTarget().getId();
        this.writer.pushInt(id);
        dispatch(id, 2);
        this.writer.popInt();
    }

    public void writeCreate(Create create) {
        int id = create.getTarget().getId();
        this.writer.pushInt(id);
        dispatch(id, 1);
        this.writer.popInt();
    }

    /**
     * y is pushed first so x ends on top. x is also the id whose bindings are searched for code 8.
     */
    public void writeMoveTo(int x, int y) {
        this.writer.pushInt(y);
        this.writer.pushInt(x);
        dispatch(x, 8);
        this.writer.dropInts(2);
    }

    /**
     * Uses no stack values and no event lookup; the target is activated only when
     * registry.matchesMain accepts it.
     */
    public void dispatchPending(Dispatch dispatch) {
        Activatable target = dispatch.getTarget();
        if (this.registry.matchesMain(target)) {
            target.activate();
        }
    }

    public void writeTextChange(TextChange change) {
        this.writer.pushInt(change.getValue());
        dispatch(change.getTargetId(), 10);
        this.writer.popInt();
    }

    public void writeSlot(Slot slot) {
        this.writer.pushInt(slot.getValue());
        dispatch(slot.getTargetId(), 11);
        this.writer.popInt();
    }

    /**
     * The child index ends above the value; popInt is called twice to clear both.
     */
    public void writeGroup(Group group) {
        this.writer.pushInt(group.getValue());
        this.writer.pushInt(group.getChild().getIndex());
        dispatch(group.getTargetId(), 74);
        this.writer.popInt();
        this.writer.popInt();
    }

    public void writeNested(Nested nested) {
        this.writer.pushInt(nested.getValue());
        this.writer.pushInt(nested.getChild().getIndex());
        dispatch(nested.getTargetId(), 64);
        this.writer.popInt();
        this.writer.popInt();
    }

    /**
     * Hide, show, closing and activation push nothing; the handler gets only whatever is already
     * on the stack.
     */
    public void writeHide(Hide event) {
        dispatch(event.getTarget().getId(), 97);
    }

    public void writeShow(Show event) {
        dispatch(event.getTarget().getId(), 99);
    }

    public void writeClosing(Closing event) {
        dispatch(event.getTarget().getId(), 89);
    }

    public void writeActivation(Activation event) {
        dispatch(event.getTarget().getId(), 91);
    }

    public void writeClose(Close event) {
        int value = event.getValue();
        this.writer.pushInt(value);
        dispatch(event.getTargetId(), 88);
        this.writer.popInt();
    }

    public void writeDeactivation(Deactivation event) {
        dispatch(event.getTargetId(), 90);
    }

    public void writeWindowDeactivation(WindowDeactivation event) {
        dispatch(event.getTargetId(), 92);
    }

    public void writePositionRequest(PositionRequest request) {
        int value = request.getValue();
        this.writer.pushInt(value);
        dispatch(request.getTargetId(), 100);
        this.writer.popInt();
    }

    public void writeCoordinateChange(CoordinateChange change) {
        int value = change.getValue();
        this.writer.pushInt(value);
        dispatch(change.getTargetId(), 101);
        this.writer.popInt();
    }

    public void writeStackPositionChange(StackPositionChange change) {
        int value = change.getValue();
        this.writer.pushInt(value);
        dispatch(change.getTargetId(), 102);
        this.writer.popInt();
    }

    /**
     * The source object's id is the pushed value, while getTarget() is used directly as the id for
     * lookup.
     */
    public void writeTextReplace(TextReplace replace) {
        int value = replace.getSource().getId();
        this.writer.pushInt(value);
        dispatch(replace.getTarget(), 103);
        this.writer.popInt();
    }

    public void writeSelectionRequest(SelectionRequest request) {
        int value = request.getValue();
        int extra = request.getExtra();
        this.writer.pushInt(extra);
        this.writer.pushInt(value);
        dispatch(request.getTargetId(), 104);
        this.writer.dropInts(2);
    }

    /**
     * Dispatched on the root object's id rather than on an event target; second is pushed first,
     * so first ends on top.
     */
    public void writeTextRequest(TextRequest request) {
        int first = request.getFirst();
        int second = request.getSecond();
        this.writer.pushInt(second);
        this.writer.pushInt(first);
        dispatch(this.registry.getRoot().getId(), 105);
        this.writer.dropInts(2);
    }

    public void writeMockCreate(MockCreate event) {
        dispatch(event.getTarget().getId(), 96);
    }

    public void writeEnable(Enable event) {
        dispatch(event.getTargetId(), 93);
    }

    public void writeDisable(Disable event) {
        dispatch(event.getTargetId(), 94);
    }

    /**
     * A null text becomes an empty string, so that stack slot always holds a String object ahead
     * of the four ints.
     */
    public void writeTextUpdate(TextUpdate update) {
        this.writer.pushObject(update.getText() == null ? "" : (String) update.getText());
        this.writer.pushInt(update.getFirst());
        this.writer.pushInt(update.getSecond());
        this.writer.pushInt(update.getThird());
        this.writer.pushInt(update.getFourth());
        dispatch(this.registry.getRoot().getId(), 81);
        this.writer.dropInts(5);
    }

    public void writeFocusRequest(FocusRequest request) {
        this.writer.pushInt(request.getValue());
        this.writer.pushInt(request.getFlag());
        dispatch(request.getTarget().getId(), 95);
        this.writer.popInt();
        this.writer.popInt();
    }

    public void writeEnd() {
        this.writer.pushInt(0);
        dispatch(this.registry.getRoot().getId(), 86);
        this.writer.popInt();
    }

    /**
     * Element 0 must be an Integer function id; an empty list or a non-Integer first element
     * throws before anything is pushed. For example, [7, 3, "a"] pushes 3 as an int and "a" as an
     * object, calls function 7, then calls dropInts(2).
     */
    public void writeArguments(ArgumentCommand command) {
        List list = command.getArguments();
        int intValue = ((Integer) list.get(0)).intValue();
        for (int i = 1; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj instanceof Integer) {
                this.writer.pushInt(((Integer) obj).intValue());
            } else {
                this.writer.pushObject(obj);
            }
        }
        this.stateTable.processFunction(intValue, this.writer);
        this.writer.dropInts(list.size() - 1);
    }

    /**
     * Shares the encoder's monitor with dispatch, so stack use from the two does not interleave.
     * After nine failures the error is only logged and the two ints are still dropped, so callers
     * never see the exception.
     */
    public synchronized void writeStateBytes(int stateFlag, int objectId, byte[] bytes, int size) {
        this.writer.pushInt(objectId);
        this.writer.pushInt(stateFlag);
        // Up to nine attempts; the first one that succeeds ends the loop
        for (int i = 0; i < 9; i++) {
            try {
                this.stateTable.processBytes(this.writer, bytes, size);
                break;
            } catch (Exception e) {
                this.logger.error(new StringBuffer().append("Exception in processStateTable ").append(e.getMessage()).toString());
                try {
                    // Each failure, including the ninth, waits 100 ms while holding the lock
                    // before the next attempt or return.
                    Thread.sleep(100);
                } catch (Exception e2) {
                    this.logger.error(new StringBuffer().append("Exception in retry of processStateTable ").append(e2.getMessage()).toString());
                }
            }
        }
        this.writer.dropInts(2);
    }

    /**
     * Returns silently when neither the object nor the fallback context resolves a handler.
     */
    synchronized void dispatch(int objectId, int eventType) {
        // The object's own bindings win; only when none resolve and the id is not native does the
        // event fall back to the bindings on object 32769. A missing context for objectId counts
        // as no bindings resolving.
        Context context = this.registry.getContextFor(objectId);
        if (context != null && tryDispatchHandler(context.getEventBindings(), objectId, eventType)) {
            return;
        }
        if (isNativeObject(objectId)) {
            return;
        }
        // The event code is passed on, but the fallback looks it up under object 32769's context
        // id, not under objectId.
        flushFocused(eventType);
    }

    // Falls back to the handlers bound on object 32769
    void flushFocused(int eventType) {
        Context contextFor = this.registry.getContextFor(32769);
        if (null == contextFor) {
            return;
        }
        // Bindings are resolved against the fallback context's own id, so a binding keyed to the
        // original object cannot match here.
        int id = contextFor.getId();
        tryDispatchHandler(contextFor.getEventBindings(), id, eventType);
    }

    /**
     * Returns true once a handler resolves, even if routeAction then blocks or ignores it, so
     * dispatch stops at the object's own bindings in that case.
     */
    private boolean tryDispatchHandler(EventBindings eventTable, int objectId, int eventType) {
        FunctionDescriptor handler = eventTable.resolve(new EventDescriptor(objectId, eventType));
        if (null == handler) {
            return false;
        }
        routeAction(handler, objectId);
        return true;
    }

    /**
     * The checks run in order and only the first true predicate acts; a handler matching none of
     * the three is dropped. Only the scoped branch goes through isBlocked.
     */
    void routeAction(FunctionDescriptor handler, int objectId) {
        int functionId = handler.getFunctionId();
        if (handler.isNullObject()) {
            // Runs at once with the current stack, so pushed arguments are visible to the called
            // function.
            this.bufferWriter.callFunction(functionId, this.writer);
        } else if (handler.isCallable()) {
            // The handler is queued rather than run here, so it does not run during this dispatch.
            this.commandQueue.enqueue(handler);
        } else if (handler.hasFlagBit()) {
            if (isBlocked(handler, objectId)) {
                return;
            }
            this.stateTable.processWithScope(handler.getObjectId(), functionId, this.writer);
        }
    }

    /**
     * Returns true to block. That happens only while suspended and for a non-zero id that is
     * unknown, not Toggleable, or Toggleable but inactive. For example, during a pressed key an
     * active Toggleable with id 12 runs, while an unregistered id 12 is blocked.
     */
    boolean isBlocked(FunctionDescriptor handler, int objectId) {
        if (!this.suspended) {
            return false;
        }
        // Id 0 is logged and allowed even while suspended.
        if (objectId == 0) {
            this.logger.debug("object id ie NO_OBJECT_ID");
            return false;
        }
        FocusedObject byId = this.registry.getById(objectId);
        if (byId == null) {
            this.logger.debug("handlerobject is null");
            return true;
        } else if (!(byId instanceof Toggleable)) {
            return true;
        } else {
            if (!((Toggleable) byId).isActive()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Native ids, as judged by ObjectIds.isNative, never fall back to the 32769 bindings in
     * dispatch.
     */
    private boolean isNativeObject(int objectId) {
        return ObjectIds.isNative(objectId);
    }
}
