/*
 * Interprets byte-coded functions. execute finds a function's table through the registry scope for
 * its id, and run walks the bytes from its offset. run hands each opcode to executeInstruction,
 * which returns the next position, or a negative one to stop. Operands travel on the
 * ExecutionContext stack, while locals, GlobalVariables and the per-object PropertyStore keep
 * values between instructions. A call can run at once through call, be queued on the
 * FunctionScheduler, or go to BuiltinFunctions. A function reference packs an object id in its
 * high 16 bits and a function id in its low 16 bits.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.dispatch.data.ArrayBase;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.dispatch.data.IntArray;
import com.taldenia.client.runtime.dispatch.data.RefMask;
import com.taldenia.client.runtime.dispatch.data.StringArray;
import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.dispatch.loading.ScreenLoadRequest;
import com.taldenia.client.runtime.dispatch.scheduling.FunctionScheduler;
import com.taldenia.client.runtime.resource.ResourceDirectory;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.util.logging.Logger;
import com.taldenia.core.ids.FunctionIds;

/**
 * This class processes function tables.
 * Function tables contain pre-programmed sequences of operations that can be
 * run, with minimal additional data, at the request of some outside input. 
 */
public class FunctionProcessor {

	private static final Logger log = Logger.getLogger(FunctionProcessor.class);
	private final int BYTE_MASK = 0x00FF;
	private final int NO_VALUE = -1;
	
	/**
	 * Receives the ScreenLoadRequest from opcode 64; handing it over ends the current function.
	 */
	private final Listener screenLoader;
	private final ResourceManager resources;
	private final ObjectRegistry objects;
	private final PropertyStore properties;
	private final GlobalVariables globals;
	/**
	 * Invoked by opcode 21, which stops on a false result, and by opcode 84, which ignores the
	 * result.
	 */
	private final BuiltinFunctions builtins;
	/**
	 * Receives FunctionRef values for deferred calls from opcodes 23 and 84.
	 */
	private final FunctionScheduler scheduler;

	public FunctionProcessor(Listener screenLoader, ResourceManager resources, ObjectRegistry objects,
			BuiltinFunctions builtins, FunctionScheduler scheduler, PropertyStore properties,
			GlobalVariables globals) {
		this.screenLoader = screenLoader;
		this.resources = resources;
		this.objects = objects;
		this.builtins = builtins;
		this.scheduler = scheduler;
		this.properties = properties;
		this.globals = globals;
	}

	/**
	 * Runs a function; a non-zero object id is pushed for the duration of the call.
	 */
	public final void call(int objectId, int functionId, ExecutionContext context) {
		// Object id 0 means no object, so nothing is pushed and nothing is popped.
		boolean hasObject = objectId != 0;
		if (hasObject) {
			context.pushInt(objectId);
		}
		try {
			execute(functionId, context);
		} finally {
			// The finally pops the id even when execution throws, so the stack is left as the
			// caller had it.
			if (hasObject) {
				context.popInt();
			}
		}
	}

	public final void execute(int functionId, ExecutionContext context) {
		// The function id selects the scope whose table holds the code, and the same id then gives
		// the offset inside that table's bytes.
		FunctionTable table = objects.getScope(functionId).getFunctionTable();
		run(context, table.getBytes(), table.getOffset(functionId));
	}

	/**
	 * Interprets the byte code starting at the given offset until the end marker (63)
	 * is reached or an instruction stops the function. The header byte is handed to
	 * the frame on entry and exit; the two bytes after it are skipped.
	 */
	final void run(ExecutionContext context, byte[] bytes, int offset) {
		int position = offset;
		// A negative offset means there is no code. The method returns before entering a frame, so
		// enterFrame and exitFrame stay paired.
		if (position < 0) {
			return;
		}
		byte header = bytes[position++];
		context.enterFrame(header);
		ByteArrays.readUnsignedShort(bytes, position);
		// The first opcode starts three bytes past the offset.
		position += 2;
		do {
			// This bounds failure is thrown outside the try below. Unlike instruction errors, it
			// reaches the caller and exitFrame is not called.
			if (position >= bytes.length) {
				throw new RuntimeException("FunctionProcessor index out of bounds: " + position
						+ " for bytestream of length " + bytes.length);
			}
			byte opcode = bytes[position];
			// The end marker is checked before the position moves, so it is never passed to
			// executeInstruction.
			if (opcode == 63) {
				break;
			}
			// Operands start at the byte after the opcode.
			position++;
			// A failing instruction is logged, not rethrown, and stops the function, so the exit
			// frame is still reached.
			try {
				position = executeInstruction(context, bytes, position, opcode);
			} catch (ScriptAbortedException e) {
				log.warn("Event handler aborted: " + e.getMessage());
				position = -1;
			} catch (Exception e) {
				log.error("Error processing function", e);
				position = -1;
			}
		} while (position >= 0);
		context.exitFrame(header);
	}

	/**
	 * Executes one instruction and returns the position of the next one,
	 * or a negative value when the function has to stop.
	 */
	private int executeInstruction(ExecutionContext context, byte[] bytes, int offset, int opcode) {
		int position = offset;
		switch (opcode) {
			case 0:
			case 63:
				break;
			case 1:
				// Pushes one operand byte as a value from 0 to 255, so 0xFF reads as 255, not -1.
				context.pushInt(bytes[position++] & 0xff);
				break;
			case 2:
				// Signed 16-bit operand; opcode 3 reads the same two bytes as 0 to 65535.
				context.pushInt(ByteArrays.readShort(bytes, position));
				position += 2;
				break;
			case 3:
				context.pushInt(ByteArrays.readUnsignedShort(bytes, position));
				position += 2;
				break;
			case 4:
				context.pushInt(ByteArrays.readInt(bytes, position));
				position += 4;
				break;
			case 5:
				context.pushObject(ByteArrays.readString(bytes, position));
				// skipString returns the position just past the string's encoded bytes.
				position = ByteArrays.skipString(bytes, position);
				break;
			case 6:
				context.multiply();
				break;
			case 7:
				// divide and remainder report failure with false, and the function then stops.
				if (!context.divide()) {
					position = -1;
				}
				break;
			case 8:
				if (!context.remainder()) {
					position = -1;
				}
				break;
			case 9:
				context.add();
				break;
			case 10:
				context.subtract();
				break;
			case 12:
				context.equal();
				break;
			case 13:
				context.notEqual();
				break;
			case 14:
				context.lessThan();
				break;
			case 15:
				context.lessOrEqual();
				break;
			case 16:
				context.greaterThan();
				break;
			case 17:
				context.greaterOrEqual();
				break;
			case 19:
				// relative jump when the condition is zero
				if (context.popOperand() == 0) {
					// The offset is relative to the offset field itself. A field at 100 holding 10
					// continues at 110, while a non-zero condition continues at 102, just past the
					// field.
					position += ByteArrays.readShort(bytes, position);
					break;
				}
				position += 2;
				break;
			case 20:
				// Unconditional jump, measured from the offset field; a negative offset jumps
				// back.
				position += ByteArrays.readShort(bytes, position);
				break;
			case 21: {
				int builtinId = bytes[position++] & 0xff;
				// A false result stops the function before the discard count is read.
				if (!builtins.invoke(builtinId, context)) {
					position = -1;
					break;
				}
				// The operand byte after the builtin id gives how many stack values to drop after
				// the call.
				context.discard(bytes[position++] & 0xff);
				break;
			}
			case 22: {
				int reference = context.popInt();
				// The reference is split in two, so 0x00030007 calls function 7 with object 3
				// pushed. The call runs to completion before the next instruction.
				call(getObjectId(reference), getFunctionId(reference), context);
				context.discard(bytes[position++] & 0xff);
				break;
			}
			case 23: {
				int objectId = context.popInt();
				// Only function ids 0 to 255 fit this one-byte operand. The call is queued, not
				// run.
				int functionId = bytes[position++] & 0xff;
				scheduler.schedule(new FunctionRef(objectId, functionId));
				context.discard(bytes[position++] & 0xff);
				break;
			}
			case 24:
			case 25:
			case 28:
			case 29: {
				// read an element of a local array; opcodes from 28 on use two indices
				ArrayBase array = context.getLocalArray(bytes[position++] & 0xff);
				// The second index is on top, above the first. With 4 and then 2 pushed, opcode 28
				// reads element (4, 2). The single-index opcodes use 0 as the second index.
				int second = opcode < 28 ? 0 : context.popInt();
				int first = context.popOperand();
				// The element type comes from the stored array's class, not from the opcode.
				// Anything that is not an IntArray is cast to StringArray.
				if (array instanceof IntArray) {
					context.pushIntOperand(((IntArray) array).get(first, second));
					break;
				}
				context.pushStringOperand(((StringArray) array).get(first, second));
				break;
			}
			case 26:
			case 27:
			case 30:
			case 31: {
				// write an element of a local array; even opcodes hold numbers, odd ones strings
				int localIndex = bytes[position++] & 0xff;
				// Only the indices are popped here; the set methods receive the slot and the two
				// indices.
				int second = opcode < 30 ? 0 : context.popInt();
				int first = context.popInt();
				if ((opcode & 1) == 0) {
					context.setLocalIntElement(localIndex, first, second);
					break;
				}
				context.setLocalStringElement(localIndex, first, second);
				break;
			}
			case 32:
			case 33: {
				int localIndex = bytes[position++] & 0xff;
				if (opcode == 32) {
					context.pushInt(context.getLocalInt(localIndex));
					break;
				}
				context.pushObject(context.getLocalString(localIndex));
				break;
			}
			case 34: {
				int localIndex = bytes[position++] & 0xff;
				// setLocalInt takes the value first and the slot second.
				context.setLocalInt(context.popInt(), localIndex);
				break;
			}
			case 35: {
				int localIndex = bytes[position++] & 0xff;
				context.setLocalString(context.popString(), localIndex);
				break;
			}
			case 36:
			case 37:
			case 40:
			case 41: {
				// read an element of a global array; opcodes from 40 on use two indices
				int globalIndex = context.popInt();
				ArrayBase array = globals.getArray(globalIndex);
				int second = opcode < 40 ? 0 : context.popInt();
				int first = context.popOperand();
				try {
					if (array instanceof IntArray) {
						context.pushIntOperand(((IntArray) array).get(first, second));
						break;
					}
					context.pushStringOperand(((StringArray) array).get(first, second));
					break;
				} catch (ArrayIndexOutOfBoundsException e) {
					// If both indices are too large, the second index's message replaces the
					// first. When neither check matches, the message stays empty.
					String message = "";
					if (first >= array.getLength(1)) {
						message = "Index " + first + " is out of range for array of size " + array.getLength(1);
					}
					if (second >= array.getLength(2)) {
						message = "Index " + second + " is out of range for array of size " + array.getLength(2);
					}
					// run catches this exception, logs it as a warning and stops the function.
					throw new ScriptAbortedException(message, e);
				}
			}
			case 38:
			case 39:
			case 42:
			case 43: {
				// write an element of a global array; opcodes from 42 on use two indices
				int globalIndex = context.popInt();
				ArrayBase array = globals.getArray(globalIndex);
				int second = opcode < 42 ? 0 : context.popInt();
				// The value lies below both indices and is popped last. The push order is the
				// value, the first index, the second index for opcodes from 42 on, then the global
				// index.
				int first = context.popInt();
				if (array instanceof IntArray) {
					((IntArray) array).set(context.popInt(), first, second);
					break;
				}
				((StringArray) array).set(context.popString(), first, second);
				break;
			}
			case 44: {
				int globalIndex = context.popOperand();
				context.pushIntOperand(globals.getInt(globalIndex));
				break;
			}
			case 45: {
				int globalIndex = context.popOperand();
				context.pushStringOperand(globals.getString(globalIndex));
				break;
			}
			case 46: {
				int globalIndex = context.popInt();
				// The global index is on top and the value beneath it.
				globals.setInt(globalIndex, context.popInt());
				break;
			}
			case 47: {
				int globalIndex = context.popInt();
				globals.setString(globalIndex, context.popString());
				break;
			}
			case 48: {
				int propertyId = bytes[position++] & 0xff;
				int objectId = context.popOperand();
				context.pushIntOperand(properties.getInt(objectId, propertyId));
				break;
			}
			case 49: {
				int propertyId = bytes[position++] & 0xff;
				int objectId = context.popOperand();
				context.pushStringOperand(properties.getString(objectId, propertyId));
				break;
			}
			case 50: {
				int propertyId = bytes[position++] & 0xff;
				int objectId = context.popInt();
				// Object id 0 stops the function without popping the value.
				if (objectId != 0) {
					properties.setInt(objectId, propertyId, context.popInt());
					break;
				}
				position = -1;
				break;
			}
			case 51: {
				int propertyId = bytes[position++] & 0xff;
				int objectId = context.popInt();
				if (objectId != 0) {
					properties.setString(objectId, propertyId, context.popString());
					break;
				}
				position = -1;
				break;
			}
			case 52:
				context.logicalAnd();
				break;
			case 53:
				context.logicalOr();
				break;
			case 54:
				context.logicalXor();
				break;
			case 55:
				context.logicalNot();
				break;
			case 56:
			case 57: {
				int localIndex = bytes[position++] & 0xff;
				// The second dimension's size is on top and the first beneath it. The new array
				// replaces whatever the slot held.
				int secondSize = context.popInt();
				int firstSize = context.popInt();
				ArrayBase array;
				if (opcode == 56) {
					array = new IntArray(firstSize, secondSize);
				} else {
					array = new StringArray(firstSize, secondSize);
				}
				context.setLocalArray(array, localIndex);
				break;
			}
			case 58:
			case 59:
				// Both opcodes clear the local array in place, so the slot keeps the same array
				// object.
				context.getLocalArray(bytes[position++] & 0xff).clear();
				break;
			case 60:
				context.setLocalString(null, bytes[position++] & 0xff);
				break;
			case 61:
			case 62:
				context.discard(bytes[position++] & 0xff);
				break;
			case 64: {
				// The directory id is taken from the high 16 bits with a sign-preserving shift, so
				// 0x00050000 gives 5.
				int directoryId = context.popInt() >> 16;
				ResourceDirectory directory = resources.getDirectory(directoryId);
				// An unknown directory is only logged, and the function goes on with the next
				// instruction.
				if (directory.isUnknown()) {
					log.warn("Requested to load a screen with an unknown ResdirId " + directoryId);
					log.warn("FunctionProcessor PF_ACTIVATE_SCREEN - FAILED");
					break;
				}
				screenLoader.submit(new ScreenLoadRequest(directory));
				// Once the load request is handed over, the rest of the function is skipped.
				position = -1;
				break;
			}
			case 65:
				// The two operand bytes are read left to right, so the first byte becomes the
				// first argument.
				context.moveLocal(bytes[position++] & 0xff, bytes[position++] & 0xff);
				break;
			case 66: {
				int globalIndex = context.popInt();
				globals.initialize(globalIndex, bytes[position++] & 0xff);
				break;
			}
			case 67:
				// Opcodes 67 and 68 jump on a non-zero value and opcode 69 jumps on zero. All
				// three measure from the offset field, as opcode 19 does. 67 pops with popOperand,
				// while 68 and 69 pop with popInt.
				if (context.popOperand() != 0) {
					position += ByteArrays.readShort(bytes, position);
					break;
				}
				position += 2;
				break;
			case 68:
				if (context.popInt() != 0) {
					position += ByteArrays.readShort(bytes, position);
					break;
				}
				position += 2;
				break;
			case 69:
				if (context.popInt() == 0) {
					position += ByteArrays.readShort(bytes, position);
					break;
				}
				position += 2;
				break;
			case 70:
				context.pushArray(context.getLocalArray(bytes[position++] & 0xff));
				break;
			case 71:
				context.pushArrayOperand(globals.getArray(context.popOperand()));
				break;
			case 72: {
				// look up the handler bound to an event of an object
				int eventId = bytes[position++] & 0xff;
				// The popped value is masked with RefMask.ID_MASK before it selects the scope and
				// the key.
				int objectId = context.popOperand() & RefMask.ID_MASK;
				FunctionRef handler = objects.getScope(objectId).getEventBindings().get(new EventKey(objectId, eventId));
				int reference;
				// A missing binding is pushed as 0, and a found one as its encoded reference.
				if (handler == null) {
					reference = 0;
				} else {
					reference = handler.encode();
				}
				context.pushIntOperand(reference);
				break;
			}
			case 73: {
				// bind a handler to an event of an object; a zero function id removes the binding
				int eventId = bytes[position++] & 0xff;
				int objectId = context.popInt();
				// The handler reference lies beneath the object id.
				int reference = context.popInt();
				int handlerObjectId = getObjectId(reference);
				int handlerFunctionId = getFunctionId(reference);
				EventKey key = new EventKey(objectId, eventId);
				EventBindings bindings = objects.getScope(objectId).getEventBindings();
				// Function id 0 removes the binding, whatever the object part holds.
				if (handlerFunctionId == 0) {
					bindings.remove(key);
					break;
				}
				bindings.put(key, new FunctionRef(handlerObjectId, handlerFunctionId));
				break;
			}
			case 74: {
				int functionId = context.popInt();
				// Combines an object id with the function id above it. Object 3 and function 7
				// give 3 << 16 | 7 = 196615, which is 0x00030007.
				context.pushIntOperand((context.popOperand() & RefMask.ID_MASK) << 16 | functionId);
				break;
			}
			case 75:
				// Pushes the argument at the index given by the operand byte.
				context.pushIntOperand(context.getArguments().get(bytes[position++] & 0xff));
				break;
			case 76:
				context.concatenate();
				break;
			case 77:
				context.stringEqual();
				break;
			case 78:
				context.stringNotEqual();
				break;
			case 79:
				context.stringLessThan();
				break;
			case 80:
				context.stringLessOrEqual();
				break;
			case 81:
				context.stringGreaterThan();
				break;
			case 82:
				context.stringGreaterOrEqual();
				break;
			case 83: {
				int objectId = context.popInt();
				// Only values whose masked id equals 1 are compared with the current screen. A
				// mismatch is only logged, and the function continues.
				if (1 != (objectId & RefMask.ID_MASK)) {
					break;
				}
				int screenId = objects.getCurrentScreen().getObjectId();
				if (objectId != screenId) {
					StringBuffer buffer = new StringBuffer("Out of scope reference to a Screen (ObjectId ");
					buffer.append(objectId);
					buffer.append(") which is not the current Screen (ObjectId ");
					buffer.append(screenId);
					buffer.append(")");
					log.warn(buffer.toString());
				}
				break;
			}
			case 84: {
				// script functions run at once, object functions are scheduled, the rest are builtins
				int reference = context.popInt();
				int objectId = getObjectId(reference);
				int functionId = getFunctionId(reference);
				// Script functions run synchronously with the object id pushed, as opcode 22 does.
				if (FunctionIds.isScriptFunction(functionId)) {
					call(objectId, functionId, context);
					// Every branch drops the count of stack values given by the operand byte.
					context.discard(bytes[position++] & 0xff);
					break;
				}
				if (objectId != 0) {
					FunctionRef target = new FunctionRef(objectId, functionId);
					scheduler.schedule(target);
					context.discard(bytes[position++] & 0xff);
					break;
				}
				// With object id 0, the function id goes to the builtins. Unlike opcode 21, a
				// false result does not stop the function.
				builtins.invoke(functionId, context);
				context.discard(bytes[position++] & 0xff);
				break;
			}
			default:
				// An unknown opcode throws, and run logs the error and stops the function.
				throw new UnknownOpcodeException(opcode, null);
		}
		return position;
	}

	/**
	 * A function reference keeps the function id in its low 16 bits.
	 */
	public static int getFunctionId(int reference) {
		// For example, 0x00030007 gives function 7.
		return reference & 0xffff;
	}

	/**
	 * A function reference keeps the object id in its high 16 bits.
	 */
	public static int getObjectId(int reference) {
		// The unsigned shift keeps the result between 0 and 65535 even for a negative reference,
		// so -1 gives 65535 and 0x00030007 gives 3.
		return reference >>> 16;
	}
}
