package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.messages.AccountMessage;
import com.taldenia.client.runtime.messages.AccountRequestMessage;
import com.taldenia.client.runtime.messages.AmountMessage;
import com.taldenia.client.runtime.messages.CodeMessage;
import com.taldenia.client.runtime.messages.CountMessage;
import com.taldenia.client.runtime.messages.DataMessage;
import com.taldenia.client.runtime.messages.EndEvent;
import com.taldenia.client.runtime.messages.EntityMessage;
import com.taldenia.client.runtime.messages.GroupMessage;
import com.taldenia.client.runtime.messages.HandMessage;
import com.taldenia.client.runtime.messages.HandUpdateMessage;
import com.taldenia.client.runtime.messages.ItemMessage;
import com.taldenia.client.runtime.messages.ItemStateMessage;
import com.taldenia.client.runtime.messages.LevelMessage;
import com.taldenia.client.runtime.messages.PlayerMessage;
import com.taldenia.client.runtime.messages.PositionMessage;
import com.taldenia.client.runtime.messages.ProductMessage;
import com.taldenia.client.runtime.messages.ResourceMessage;
import com.taldenia.client.runtime.messages.StartEvent2;
import com.taldenia.client.runtime.messages.TableMessage;
import com.taldenia.client.runtime.messages.UnitMessage;
import com.taldenia.client.runtime.messages.primitive.IndexMessage;
import com.taldenia.client.runtime.messages.primitive.IndexPairMessage;
import com.taldenia.client.runtime.messages.primitive.LengthMessage;
import com.taldenia.client.runtime.messages.primitive.OpcodeMessage;
import com.taldenia.client.runtime.messages.primitive.SizeMessage;
import com.taldenia.client.runtime.messages.primitive.TargetMessage;
import com.taldenia.client.runtime.messages.primitive.TickMessage;
import com.taldenia.client.runtime.messages.primitive.ValueMessage;
import com.taldenia.client.runtime.ops.CallOperation;
import com.taldenia.client.runtime.overlay.AbstractBox;
import com.taldenia.client.runtime.overlay.InteractiveElement;
import com.taldenia.client.runtime.overlay.RepeatTimer;
import com.taldenia.client.runtime.overlay.SwitchableBox;
import com.taldenia.client.runtime.script.NativeFunctionDispatcher;
import com.taldenia.codes.KeyCodes;
import com.taldenia.util.logging.Logger;

import java.util.List;

/**
 * Turns runtime messages into events on objects and runs the registered handlers.
 */
public class Executor
{
	/**
	 * Logging for debug levels
	 */
	private final Logger logger = Logger.getLogger(getClass());

	/**
	 * Store the symbol values and global state tables
	 */
	private final ObjectRegistry objectTable;

	/**
	 * Simple stack-based VM used to process instructions
	 */
	private final ExecutionStack stack;

	/**
	 * Interpret instructions from a State Table
	 */
	private final FunctionProcessor stateTable;

	/**
	 * Route system service calls from script and event invocations.
	 */
	private final SystemFunctions commandRouter;

	/**
	 * Dispatches object bound functions to native code.
	 */
	private final NativeFunctionDispatcher actionHandler;

	/**
	 * True while a key event with a key code is being handled.
	 */
	private boolean inKeyHandler;

	/**
	 * Focus keeper. This class keep tracks of the focused item.
	 */
	private final FocusManager focus;

	/**
	 * Create a new Executor
	 *
	 * @param objectTable   the registry for lookups
	 * @param stack         the execution stack to lease during events
	 * @param stateTable    the script interpreter
	 * @param commandRouter routes command to the framework
	 * @param actionHandler routes functions to the host application
	 * @param focus         focus keeper
	 */
	public Executor(ObjectRegistry objectTable, ExecutionStack stack, FunctionProcessor stateTable, SystemFunctions commandRouter, NativeFunctionDispatcher actionHandler, FocusManager focus)
	{
		this.objectTable = objectTable;
		this.stack = stack;
		this.stateTable = stateTable;
		this.commandRouter = commandRouter;
		this.actionHandler = actionHandler;
		this.focus = focus;
	}

	// ============================== EVENT HANDLERS BEGIN HERE ==============================

	/**
	 * Process a user-generated key press event.
	 *
	 * @param message    the message holding information about the key press
	 * @param broadcast true if the event goes to the default object instead of the focused one.
	 */
	public void onKey(final PositionMessage message, boolean broadcast)
	{
		/// get a snapshot of the key meta-data
		final int keyCode = message.getX();
		final boolean pressed = message.getFlag();
		// The focused object is taken once, so a focus change during the handler does not change
		// the target id.
		final AbstractBox focusedBox = (AbstractBox) focus.getFocused();

		if (focusedBox == null)
		{
			throw new IllegalStateException("EventHandlers.OnKey - no focused object found");
		}
		else if (keyCode == 31 && focusedBox instanceof SwitchableBox)
		{
			((SwitchableBox) focusedBox).toggle();
		}

		int objectId = focusedBox.getId();
		// Only a pressed, non-zero key makes runFunction apply the focus check in
		// isBlockedByFocus.
		setInKeyHandler(keyCode != 0 && pressed);

		try
		{
			// Four ints are pushed: pressed flag, 0, the Y value and the object id, with the
			// object id on top; all four are dropped afterwards.
			stack.pushInt(pressed ? 1 : 0);
			stack.pushInt(0);
			stack.pushInt(message.getY());
			stack.pushInt(objectId);

			if (broadcast)
			{
				dispatchDefault(keyCode);
			}
			else
			{
				dispatchObject(objectId, keyCode);
			}

			// clean the stack
			stack.dropInts(4);
		}
		finally
		{
			// the key handler state only lasts for this event
			setInKeyHandler(false);
		}
	}

	/**
	 * Instructs the executor to set an internal boolean that tells if it is executing an OnKey.
	 *
	 * @param inKeyHandler boolean true if executor is in key event handler
	 */
	void setInKeyHandler(boolean inKeyHandler)
	{
		this.inKeyHandler = inKeyHandler;
	}

	/**
	 * Notify a Group that a down event has occurred on it.
	 *
	 * @param container the container that holds an button
	 */
	public void onButtonDown(final GroupMessage container)
	{
		int objectId = container.getGroup().getId();

		stack.pushInt(objectId);
		// Each single-argument event pushes the object id and pops it after dispatch, so the stack
		// keeps its depth.
		dispatchObject(objectId, 5);
		stack.popInt();
	}

	/**
	 * Notify a Group that an up event has occurred on it.
	 *
	 * @param container the message for an button-up event
	 */
	public void onButtonUp(final GroupMessage container)
	{
		int objectId = container.getGroup().getId();

		stack.pushInt(objectId);
		dispatchObject(objectId, 6);
		stack.popInt();
	}

	/**
	 * Event for an Account Message
	 *
	 * @param account the message
	 */
	public void onAppendItem(final AccountMessage account)
	{
		int objectId = account.getAccount().getId();

		stack.pushInt(objectId);
		dispatchObject(objectId, 3);
		stack.popInt();
	}

	public void onChoice(final AccountRequestMessage account)
	{
		int objectId = account.getAccount().getId();

		stack.pushInt(objectId);
		dispatchObject(objectId, 4);
		stack.popInt();
	}

	/**
	 * Event for a Player Message
	 *
	 * @param player the message
	 */
	public void onSelect(final PlayerMessage player)
	{
		int objectId = player.getPlayer().getId();

		stack.pushInt(objectId);
		dispatchObject(objectId, 2);
		stack.popInt();
	}

	/**
	 * Event for an Entity Message
	 *
	 * @param entity the message
	 */
	public void onSelectItem(final EntityMessage entity)
	{
		int objectId = entity.getEntity().getId();

		stack.pushInt(objectId);
		dispatchObject(objectId, 1);
		stack.popInt();
	}

	/**
	 * Send a command event to an object.
	 *
	 * @param object   the event destination
	 * @param setting the raw operation code to emit.
	 */
	public void emitCommand(int object, int setting)
	{
		// The object id is pushed last, so it is on top when the handler runs.
		stack.pushInt(setting);
		stack.pushInt(object);
		dispatchObject(object, 8);
		stack.dropInts(2);
	}

	// ============================== EVENT SYSTEM BEGINS HERE ==============================

	/**
	 * Process a tick table routine
	 *
	 * @param table tick information
	 */
	public void onRefresh(final TableMessage table)
	{
		final RepeatTimer tickTable = table.getTable();

		// A timer that the registry no longer holds as current is ignored instead of ticked.
		if (!objectTable.isCurrent(tickTable))
		{
			return;
		}

		tickTable.tick();
	}

	/**
	 * Issue a Close event on the root object.
	 */
	public void onClose()
	{
		stack.pushInt(0);
		dispatchObject(objectTable.getRoot().getId(), 86);
		stack.popInt();
	}

	/**
	 * Dynamically create a new user-defined object.  The name and the integer attributes of the
	 * DataMessage are pushed and the event is sent to the root object.
	 *
	 * @param message the data to process for an GroupDefinition message.
	 */
	public void onCreateObject(final DataMessage message)
	{
		//  Get the name information from the DataMessage
		stack.pushObject(message.getPayload() == null ? "" : (String) message.getPayload());

		// Process the integer data from the DataMessage
		stack.pushInt(message.getCount());
		stack.pushInt(message.getFlags());
		stack.pushInt(message.getKind());
		stack.pushInt(message.getIndex());

		// Create the user defined object based on the information processed above
		dispatchObject(objectTable.getRoot().getId(), 81);
		// Only ints are dropped, but refs shares top, so the name pushed first is dropped as well:
		// five slots in total.
		stack.dropInts(5);
	}

	/**
	 * Dispatch a remove item event.
	 *
	 * @param message the item message
	 */
	public void onRemoveItem(final ItemMessage message)
	{
		stack.pushInt(message.getQuantity());
		stack.pushInt(message.getItem().getCode());
		// Unlike most handlers, the target is the item id from the message, not the item's own id.
		dispatchObject(message.getItemId(), 74);
		stack.popInt();
		stack.popInt();
	}

	/**
	 * Dispatch a clear items event.
	 *
	 * @param message the count message
	 */
	public void onClearItems(final CountMessage message)
	{
		stack.pushInt(message.getLevel());
		stack.pushInt(message.getTarget().getCode());
		dispatchObject(message.getCount(), 64);
		stack.popInt();
		stack.popInt();
	}

	/**
	 * Set the text in an item
	 *
	 * @param container the item state message
	 */
	public void onSetItemText(final ItemStateMessage container)
	{
		stack.pushInt(container.getStateCode());
		stack.pushInt(container.getMode());
		dispatchObject(container.getItem().getId(), 95);
		stack.popInt();
		stack.popInt();
	}

	/**
	 * Set the color in an item
	 *
	 * @param message the hand message
	 */
	public void onSetItemColor(final HandMessage message)
	{
		dispatchObject(message.getHand().getId(), 97);
	}

	/**
	 * Set the value in a specific object.
	 *
	 * @param container the object/value assignments
	 */
	public void onSetValue(final EndEvent container)
	{
		// push the value onto the stack
		stack.pushInt(container.getValue());

		// fire the event and clean the stack
		dispatchObject(container.getObjectId(), 10);
		stack.popInt();
	}

	/**
	 * Set the state in a specific object
	 *
	 * @param container the object/value assignments
	 */
	public void onSetFlag(final StartEvent2 container)
	{
		stack.pushInt(container.getValue());
		dispatchObject(container.getObjectId(), 11);
		stack.popInt();
	}

	/**
	 * Set the dimensions in a specific object
	 *
	 * @param container the object/value assignments
	 */
	public void onSetSize(final ProductMessage container)
	{
		dispatchObject(container.getProduct().getId(), 99);
	}

	/**
	 * Set the position in a specific object
	 *
	 * @param container the object/value assignments
	 */
	public void onSetPosition(final UnitMessage container)
	{
		dispatchObject(container.getUnit().getId(), 89);
	}

	/**
	 * Set the enabled flag in an specific object
	 *
	 * @param container the object/value assignments
	 */
	public void onSetEnabled(final HandUpdateMessage container)
	{
		dispatchObject(container.getHand().getId(), 91);
	}

	/**
	 * Send a selection event to the root object.
	 *
	 * @param container the object/value assignments
	 */
	public void onSetSelection(final AmountMessage container)
	{
		final int value = container.getAmount();
		final int depth = container.getBonus();

		stack.pushInt(depth);
		stack.pushInt(value);
		dispatchObject(objectTable.getRoot().getId(), 105);
		stack.dropInts(2);
	}

	/**
	 * Set the border graphic in a specific object
	 *
	 * @param container the object/value assignments
	 */
	public void onSetBorder(final ResourceMessage container)
	{
		dispatchObject(container.getResource().getId(), 96);
	}

	/**
	 * Dispatch a title event
	 *
	 * @param container the object/value assignments
	 */
	public void onSetTitle(final CodeMessage container)
	{
		dispatchObject(container.getCode(), 93);
	}

	/**
	 * Dispatch a tooltip event
	 *
	 * @param container the object/value assignments
	 */
	public void onSetTooltip(final LevelMessage container)
	{
		dispatchObject(container.getLevel(), 94);
	}

	/**
	 * Dispatch an index event
	 *
	 * @param container the object/value assignments
	 */
	public void onIndex(final IndexMessage container)
	{
		final int value = container.getBase();

		stack.pushInt(value);
		dispatchObject(container.getIndex(), 88);
		stack.popInt();
	}

	/**
	 * Dispatch a length event
	 *
	 * @param container the object/value assignments
	 */
	public void onLength(final LengthMessage container)
	{
		dispatchObject(container.getLength(), 90);
	}

	/**
	 * Dispatch an opcode event
	 *
	 * @param container the object/value assignments
	 */
	public void onOpcode(final OpcodeMessage container)
	{
		dispatchObject(container.getOpcode(), 92);
	}

	/**
	 * Dispatch a size event
	 *
	 * @param container the object/value assignments
	 */
	public void onSize(final SizeMessage container)
	{
		final int attributeId = container.getPadding();

		stack.pushInt(attributeId);
		dispatchObject(container.getSize(), 100);
		stack.popInt();
	}

	/**
	 * Dispatch a value event
	 *
	 * @param container the object/value assignments
	 */
	public void onValue(final ValueMessage container)
	{
		int offset = container.getOffset();

		stack.pushInt(offset);
		dispatchObject(container.getValue(), 101);
		stack.popInt();
	}

	/**
	 * Dispatch a tick event
	 *
	 * @param container the object/value assignments
	 */
	public void onTick(final TickMessage container)
	{
		int start = container.getDelay();

		stack.pushInt(start);
		dispatchObject(container.getTick(), 102);
		stack.popInt();
	}

	/**
	 * Dispatch a target event
	 *
	 * @param container the object/value assignments
	 */
	public void onTarget(final TargetMessage container)
	{
		int parentId = container.getTarget().getParentId();

		stack.pushInt(parentId);
		dispatchObject(container.getSlot(), 103);
		stack.popInt();
	}

	/**
	 * Dispatch an index pair event
	 *
	 * @param container the object/value assignments
	 */
	public void onIndexPair(final IndexPairMessage container)
	{
		int step = container.getStep();
		int count = container.getCount();

		stack.pushInt(count);
		stack.pushInt(step);
		dispatchObject(container.getObjectId(), 104);
		stack.dropInts(2);
	}

	// ============================== Miscellaneous Methods ===========================

	/**
	 * Call a function from the system
	 *
	 * @param operation a CallOperation that contains the function id and
	 *                  arguments to send to it.
	 */
	public void onCall(final CallOperation operation)
	{
		final List list = operation.getArguments();

		// Assume that the first value is always an integer index
		final int symbol = (Integer) list.get(0);

		// Write the rest of the data to the stack
		for (int x = 1; x < list.size(); x++){
			Object obj = list.get(x);

			if (obj instanceof Integer){
				stack.pushInt((Integer) obj);
			}
			else{
				stack.pushObject(obj);
			}
		}

		// Load up the function into the registry and process
		stateTable.processFunction(symbol, stack);

		// Clean up the stack before returning
		stack.dropInts(list.size() - 1);
	}

	/**
	 * Process a State Table.  Processing is tried up to 9 times, with a short pause after
	 * each failed attempt.
	 *
	 * @param day   the value pushed last, the data length
	 * @param index the value pushed first, the data offset
	 * @param table the array of bytes to process
	 * @param offset the offset in bytes where processing should be performed
	 */
	public synchronized void processStateTable(int day, int index, byte[] table, int offset)
	{
		// Offset goes below length, so the bytecode sees length on top.
		stack.pushInt(index);													// save index first
		stack.pushInt(day);														// save date next

		// A failed run is retried up to 9 times with about 100 ms between tries. After the last
		// failure nothing is thrown, and the two ints are still dropped.
		for (int attempt = 0; attempt < 9; attempt++){

			try{

				// Each retry reuses the same stack; anything a failed run leaves on it stays
				// there.
				stateTable.processBytes(stack, table, offset);

				break;
			}
			catch (Exception e){
				logger.error("Exception in processStateTable " + e.getMessage());
				try{
					Thread.sleep(100);
				}
				catch (Exception ee){
					logger.error("Exception in retry of processStateTable " + ee.getMessage());
				}
			}
		}

		stack.dropInts(2);
	}

	// ============================== Private Methods Begin Here ==============================

	/**
	 * Dispatch an object event.  The system will query the registry using the object id and event
	 * pair.  If there is a handler registered, it is executed.
	 *
	 * @param objectId the object id from the session
	 * @param event the event to perform on it.
	 */
	synchronized void dispatchObject(int objectId, int event)
	{
		// The target's own registry is tried first; a missing container counts as no handler.
		InteractiveElement container = objectTable.getContainer(objectId);
		if (container != null && tryRegistry(container.getSettings(), objectId, event))
		{
			return;
		}

		// Ids with bit 15 set never fall back to the default object.
		if (isObjectNotFound(objectId))
		{
			return;
		}

		dispatchDefault(event);
	}

	/**
	 * Dispatch a default event.  The system will use the shared default object's id as the
	 * object, then it will process the event using the standard method.
	 *
	 * @param event the event to process
	 */
	void dispatchDefault(int event)
	{
		// 32769 is the default object's id; when it is absent the event is dropped silently.
		InteractiveElement target = objectTable.getContainer(32769);

		if (null == target)
		{
			return;
		}

		int objectId = target.getId();

		// The default object will always have its own registry
		tryRegistry(target.getSettings(), objectId, event);
	}

	/**
	 * Try to run an event from a registry.
	 *
	 * @param registry the lookup table for TvsFunctionDescriptor instances
	 * @param objectId the container id where the registry is registered
	 * @param event the event to try and run
	 * @return true if the event was executed
	 */
	private boolean tryRegistry(FunctionRegistry registry, int objectId, int event)
	{
		FunctionDescriptor function = registry.find(new EventDescriptor(objectId, event));

		if (null == function)
		{
			return false;
		}

		runFunction(function, objectId);

		return true;
	}

	/**
	 * Run a callback
	 *
	 * @param descriptor the command selection
	 * @param objectId the object where the event was dispatched
	 */
	void runFunction(FunctionDescriptor descriptor, int objectId)
	{
		final int function = descriptor.getFunction();

		// This is a system function
		if (descriptor.isUnbound())
		{
			commandRouter.invoke(function, stack);
		}
		// this is a callback handled by native code
		else if (descriptor.isObjectBound())
		{
			actionHandler.dispatch(descriptor);
		}
		// this is a plain old client callback
		else if (descriptor.hasFlag())
		{
			if (isBlockedByFocus(descriptor, objectId))
			{
				return;
			}

			final int target = descriptor.getObject();

			// Run an internal State Table (script) with the value on the stack
			stateTable.processWithScope(target, function, stack);
		}
	}

	/**
	 * Check to make sure having focus isn't required in order to run this handler.
	 *
	 * @param descriptor the handler descriptor
	 * @param objectId   the id of where the descriptor exists
	 * @return true if the handler must not run
	 */
	boolean isBlockedByFocus(FunctionDescriptor descriptor, int objectId)
	{
		if (!inKeyHandler)
		{
			return false;
		}

		// without an object id the handler is system level and therefore requires no focus
		if (objectId == 0)
		{
			logger.debug("object id ie NO_OBJECT_ID");
			return false;
		}

		final AbstractBox object = objectTable.getObjectAt(objectId);

		// If a handler target cannot be resolved, then this is a problem
		if (object == null)
		{
			logger.debug("handlerobject is null");
			return true;
		}
		else if (!(object instanceof Visibility))
		{
			return true;
		}
		else if (!((Visibility) object).isVisible2())
		{
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the object id must not fall back to the default object.
	 *
	 * @param objectId the object id to look up
	 * @return true if the object is not found
	 */
	private boolean isObjectNotFound(int objectId)
	{
		return KeyCodes.hasBit15(objectId);
	}
}
