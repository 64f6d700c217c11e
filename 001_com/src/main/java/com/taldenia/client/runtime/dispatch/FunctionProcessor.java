/*
 * Interprets a function's bytecode against an ExecutionStack. processFunction finds the bytecode
 * array and start offset through the scope for the function id, and processBytes walks the
 * opcodes, handing each to executeFunction, which reads its operand bytes, changes the stack and
 * returns the next index. A negative returned index ends the function, as does opcode 63. Calls
 * nest by recursion, because opcodes 22 and 84 reenter processWithScope with the same stack. The
 * injected collaborators hold the state that opcodes touch: variables, event-source values, event
 * bindings, system and native functions, and the command queue used for screen loads.
 */
package com.taldenia.client.runtime.dispatch;

import com.taldenia.client.runtime.ops.Listener;
import com.taldenia.client.runtime.ops.HandleOperation;
import com.taldenia.client.runtime.dispatch.data.ByteArrays;
import com.taldenia.client.runtime.dispatch.data.CallTarget;
import com.taldenia.client.runtime.dispatch.data.DataObject;
import com.taldenia.client.runtime.dispatch.data.StringCallTarget;
import com.taldenia.client.runtime.script.NativeFunctionDispatcher;
import com.taldenia.client.runtime.resource.ResourceManager;
import com.taldenia.client.runtime.resource.FileTag;
import com.taldenia.util.logging.Logger;
import com.taldenia.codes.KeyCodes;
import com.taldenia.codes.SizeChecks;

/**
 * Interprets function bytecode.
 */
public class FunctionProcessor {
  private static final Logger LOG = Logger.getLogger(FunctionProcessor.class);

  private final int MAX_CHANNEL = 255;
  /**
   * Returned as the next index to stop the function; processBytes loops only while the index is
   * non-negative, so any negative value has the same effect.
   */
  private final int NONE = -1;
  private final Listener commandSink;
  private final ResourceManager resources;
  private final ObjectRegistry screens;
  private final DisplaySink eventSource;
  private final StateStore variables;
  private final SystemFunctions scopes;
  private final NativeFunctionDispatcher objects;

  /**
   * Parameter order differs from field order: scopes and objects come before eventSource and
   * variables, so positional callers must follow this list.
   */
  public FunctionProcessor(Listener commandSink,
                    ResourceManager resources,
                    ObjectRegistry screens,
                    SystemFunctions scopes,
                    NativeFunctionDispatcher objects,
                    DisplaySink eventSource,
                    StateStore variables) {
    this.commandSink = commandSink;
    this.resources = resources;
    this.screens = screens;
    this.scopes = scopes;
    this.objects = objects;
    this.eventSource = eventSource;
    this.variables = variables;
  }

  /**
   * A nonzero screenObjectId is pushed before the call and popped in finally, so the stack is
   * rebalanced even when processFunction throws; zero pushes nothing. With screen 3, function 7
   * starts with 3 on top of the stack.
   */
  public final void processWithScope(int screenObjectId, int functionObjectId, ExecutionStack stack) {
    boolean shouldPop = (screenObjectId != 0);
    if (shouldPop) {
      stack.pushInt(screenObjectId);
    }

    try {
      processFunction(functionObjectId, stack);
    } finally {
      if (shouldPop) {
        stack.popInt();
      }
    }
  }

  /**
   * The scope looked up by the function id supplies both the bytecode array and this function's
   * start offset; a negative offset makes processBytes do nothing.
   */
  public final void processFunction(int functionObjectId, ExecutionStack stack) {
    IndexTable functions = screens.getScope(functionObjectId).getResources();
    processBytes(stack, functions.awaitData(), functions.readIndex(functionObjectId));
  }


  /**
   * Runs the bytecode of one function.
   * <p/>
   * The stack and function index are passed in as locals, so calls back into
   * the processor are reentrant.
   */
  final void processBytes(ExecutionStack stack, byte[] eventData, int functionOffset) {
    int functionIndex = functionOffset;
    // Returns before entering a frame, so no exitFrame is needed.
    if (functionIndex < 0) {
      return; // ignore the function if the offset is negative
    }

    // Layout at the offset: one frame byte passed to enterFrame and exitFrame, then a two-byte
    // length, then the opcodes.
    byte frame = eventData[functionIndex++];
    stack.enterFrame(frame);

    // length field; its value is not needed here
    ByteArrays.readUnsignedShort(eventData, functionIndex);
    functionIndex += 2;
    int opcode = 0;

    // Running past the end without a 63 throws; an exception in one opcode is logged and ends the
    // function.
    do {
      if (functionIndex >= eventData.length) {
        throw new RuntimeException("FunctionProcessor index out of bounds: " + functionIndex + " for bytestream of length " + eventData.length);
      }

      // The 63 check reads without advancing; for any other opcode the index moves past the opcode
      // byte, so executeFunction starts at the first operand byte.
      opcode = eventData[functionIndex];
      if(63 == opcode) {
        break; // end of function
      }
      functionIndex++;

      // A WrappedException is logged as a warning and any other Exception as an error; both set
      // the index negative, so the loop ends and exitFrame still runs.
      try {
        functionIndex = executeFunction(stack, eventData, functionIndex, opcode);
      } catch (WrappedException t) {
        LOG.warn("Event handler aborted: " + t.getMessage());
        functionIndex = NONE;
      } catch (Exception e) {
        LOG.error("Error processing function", e);
        functionIndex = NONE;
      }
    } while (functionIndex >= 0);
    stack.exitFrame(frame);
  }

  /**
   * Takes the index of the first operand byte and returns the index of the next opcode, or a
   * negative value to end the function. Operand bytes read with & 0xff are unsigned 0..255, and
   * stack values are popped top first, so the value pushed last comes off first.
   */
  private int executeFunction(ExecutionStack stack, byte[] eventData, int functionIndex, int opcode) {
    switch (opcode) {
    case 0:
    case 63:
      break;
    case 6:
      stack.add();
      break;
    case 10:
      stack.subtract();
      break;
    case 9:
      stack.multiply();
      break;
    // Division and modulo report failure by returning false, which ends the function instead of
    // continuing.
    case 7:
      if(!stack.divide()) {
        functionIndex = NONE;
      }
      break;
    case 8:
      if(!stack.modulo()) {
        functionIndex = NONE;
      }
      break;
    // Cases 2, 4, 1 and 3 push a signed 16-bit, a 32-bit, an unsigned 8-bit and an unsigned 16-bit
    // operand, and skip the width of that operand.
    case 2:
      stack.pushInt(ByteArrays.readShort(eventData, functionIndex));
      functionIndex += 2;
      break;
    case 4:
      stack.pushInt(ByteArrays.readInt(eventData, functionIndex));
      functionIndex += 4;
      break;
    case 1:
      stack.pushInt((eventData[functionIndex++]) & 0xff);
      break;
    case 3:
      stack.pushInt(ByteArrays.readUnsignedShort(eventData, functionIndex));
      functionIndex += 2;
      break;
    // The string's encoded length is handled by skipString, which returns the index just past the
    // string.
    case 5:
      stack.pushObject(ByteArrays.readString(eventData, functionIndex));
      functionIndex = ByteArrays.skipString(eventData, functionIndex);
      break;
    case 12:
      stack.greater();
      break;
    case 13:
      stack.greaterOrEqual();
      break;
    case 14:
      stack.less();
      break;
    case 15:
      stack.lessOrEqual();
      break;
    case 16:
      stack.equal();
      break;
    case 17:
      stack.notEqual();
      break;
    // A jump offset is a signed 16-bit value added to the index of the offset field itself: at
    // index 100, an offset of -20 lands on 80, while an untaken branch skips the 2 offset bytes.
    // Case 19 branches when the top is zero and leaves the value on the stack.
    case 19:
      if (stack.peekInt() == 0) {
        functionIndex += ByteArrays.readShort(eventData, functionIndex);
      } else {
        functionIndex += 2;
      }
      break;
    // Unconditional jump using the same offset rule.
    case 20:
      functionIndex += ByteArrays.readShort(eventData, functionIndex);
      break;
    // When invoke returns false, the drop byte is not read because the function ends anyway;
    // otherwise that many ints are dropped after the call.
    case 21: {
      int fnc = eventData[functionIndex++] & 0xff;
      boolean didCall = scopes.invoke(fnc, stack);
      if (didCall) {
        stack.dropInts(eventData[functionIndex++] & 0xff);
      } else {
        functionIndex = -1; // Bail
      }
      break;
    }
    // The popped int packs the screen in the high 16 bits and the function in the low 16:
    // 0x00030007 runs function 7 of screen 3 through a nested processWithScope on the same stack.
    // The count of ints given by the next byte is then dropped.
    case 22: {
      int combined = stack.popInt();
      int function = lowWord(combined);
      int screen = highWord(combined);
      processWithScope(screen, function, stack);
      stack.dropInts(eventData[functionIndex++] & 0xff);
      break;
    }
    // A popped value and the function byte form a FunctionDescriptor for the native dispatcher,
    // after which the count of ints given by the next byte is dropped.
    case 23: {
      int subctr = stack.popInt();
      int function = eventData[functionIndex++] & 0xff;
      FunctionDescriptor fn = new FunctionDescriptor(subctr, function);
      objects.dispatch(fn);
      stack.dropInts(eventData[functionIndex++] & 0xff);
      break;
    }
    // Reads from the DataObject held in the frame slot named by the operand byte. The index on top
    // of the stack is replaced by the element: an int for a CallTarget, otherwise a string from a
    // StringCallTarget. For 28 and 29 the second index is popped first, so it must sit above the
    // first.
    case 24:
    case 25:
    case 28:
    case 29:
    {
      DataObject target = stack.getObjectAt(eventData[functionIndex++] & 0xff);
      // opcodes from 28 on carry a second index on the stack
      int pop = (opcode < 28) ? 0 : stack.popInt();
      int var = stack.peekInt();
      if (target instanceof CallTarget) {
        stack.setTopInt(((CallTarget) target).get(var, pop));
      } else {
        stack.setTopObject(((StringCallTarget) target).get(var, pop));
      }
      break;
    }
    // An even opcode (26, 30) calls invokeFunction and an odd one (27, 31) calls invokeMethod,
    // passing the operand byte, a popped value and the second index, which is 0 for 26 and 27.
    case 26:
    case 27:
    case 30:
    case 31:
    {
      int index = eventData[functionIndex++] & 0xff;
      // opcodes from 30 on carry a second index on the stack
      int pop = (opcode < 30) ? 0 : stack.popInt();
      int value = stack.popInt();
      if ((opcode & 0x1) == 0) {
        stack.invokeFunction(index, value, pop);
      } else {
        stack.invokeMethod(index, value, pop);
      }
      break;
    }
    // Works like 24..29, but the DataObject comes from variables through a reference popped first,
    // so the stack holds the index, the optional second index, then the reference on top.
    case 36:
    case 37:
    case 40:
    case 41:
    {
      int ref = stack.popInt();
      DataObject target = variables.getObject(ref);
      int pop = (opcode < 40) ? 0 : stack.popInt();
      int var = stack.peekInt();
      try {
        if (target instanceof CallTarget) {
          stack.setTopInt(((CallTarget) target).get(var, pop));
        } else {
          stack.setTopObject(((StringCallTarget) target).get(var, pop));
        }
      } catch (ArrayIndexOutOfBoundsException aoobexcp) {
        String message = "";
        if (var >= target.getDimension(1)) {
          message = "Index " + var + " is out of range for array of size " + target.getDimension(1);
        }
        if (pop >= target.getDimension(2)) {
          message = "Index " + pop + " is out of range for array of size " + target.getDimension(2);
        }
        throw new WrappedException(message, aoobexcp);
      }
      break;
    }
    // Stores into a variable DataObject by popping the reference, the optional second index, the
    // index and then the value, so the value must be pushed first and the reference last.
    case 38:
    case 39:
    case 42:
    case 43:
    {
      int ref = stack.popInt();
      DataObject target = variables.getObject(ref);
      int pop = (opcode < 42) ? 0 : stack.popInt();
      int var = stack.popInt();
      if (target instanceof CallTarget) {
        ((CallTarget) target).set(stack.popInt(), var, pop);
      } else {
        ((StringCallTarget) target).set(stack.popString(), var, pop);
      }
      break;
    }
    // Cases 44 and 45 replace the variable id on top with that variable's int or string value.
    case 44: {
      int var = stack.peekInt();
      stack.setTopInt(variables.getInt(var));
      break;
    }
    case 45: {
      int var = stack.peekInt();
      stack.setTopObject(variables.getString(var));
      break;
    }
    // Cases 46 and 47 pop the variable id, then the value beneath it, and store that value.
    case 46: {
      int var = stack.popInt();
      variables.putInt(var, stack.popInt());
      break;
    }
    case 47: {
      int var = stack.popInt();
      variables.setString(var, stack.popString());
      break;
    }
    // Cases 48 and 49 replace the combined id on top with the event-source value at the operand
    // index.
    case 48: {
      int combined = stack.peekInt();
      int index = eventData[functionIndex++] & 0xff;
      stack.setTopInt(eventSource.getInt(combined, index));
      break;
    }
    case 49: {
      int combined = stack.peekInt();
      int index = eventData[functionIndex++] & 0xff;
      stack.setTopObject(eventSource.getString(combined, index));
      break;
    }
    // Cases 50 and 51 store the next popped value under the combined id; a zero id ends the
    // function without popping the value.
    case 50: {
      int index = eventData[functionIndex++] & 0xff;
      int combined = stack.popInt();
      if (combined != 0) {
        eventSource.setInt(combined, index, stack.popInt());
      } else {
        functionIndex = -1;
      }
      break;
    }
    case 51: {
      int index = eventData[functionIndex++] & 0xff;
      int combined = stack.popInt();
      if (combined != 0) {
        eventSource.setString(combined, index, stack.popString());
      } else {
        functionIndex = -1;
      }
      break;
    }
    case 52:
      stack.pushProgramCounter();
      break;
    case 53:
      stack.pushName();
      break;
    case 54:
      stack.popProgramCounter();
      break;
    case 55:
      stack.popName();
      break;
    // Cases 34, 35 and 60 write a popped int, a popped string or null into the frame slot named by
    // the operand byte.
    case 34: {
      int rid = eventData[functionIndex++] & 0xff;
      stack.setIntAt(stack.popInt(), rid);
      break;
    }
    // Builds a CallTarget (56) or a StringCallTarget (57) from two popped ints, using the top one
    // as var and the next as function, and stores it in the object slot named by the operand byte.
    case 56:
    case 57: {
      int rid = eventData[functionIndex++] & 0xff;
      int var = stack.popInt();
      int function = stack.popInt();
      DataObject destination;
      if (opcode == 56) {
        destination = new CallTarget(function, var);
      } else {
        destination = new StringCallTarget(function, var);
      }
      stack.setObjectAt(destination, rid);
      break;
    }
    case 35: {
      int rid = eventData[functionIndex++] & 0xff;
      stack.setStringAt(stack.popString(), rid);
      break;
    }
    case 60: {
      int rid2 = eventData[functionIndex++] & 0xff;
      stack.setStringAt((String) null, rid2);
      break;
    }
    // Cases 32, 33 and 70 push the int, string or object held in the operand slot without changing
    // the slot.
    case 32:
      stack.pushInt(stack.getIntAt(eventData[functionIndex++] & 0xff));
      break;
    case 33:
      stack.pushObject((Object) stack.getStringAt(eventData[functionIndex++] & 0xff));
      break;
    // Java evaluates arguments left to right, so the first operand byte becomes the first argument
    // and the second byte the second.
    case 65:
      stack.addToIntAt(eventData[functionIndex++] & 0xff, eventData[functionIndex++] & 0xff);
      break;
    // Pops a variable id and sets that variable to the unsigned operand byte.
    case 66: {
      int var = stack.popInt();
      variables.setInt(var, eventData[functionIndex++] & 0xff);
      break;
    }
    // Cases 67, 68 and 69 use the same jump rule as 19: 67 branches on a nonzero top and keeps it,
    // 68 pops and branches on nonzero, and 69 pops and branches on zero.
    case 67:
      if (stack.peekInt() != 0) {
        functionIndex += ByteArrays.readShort(eventData, functionIndex);
      } else {
        functionIndex += 2;
      }
      break;
    case 68:
      if (stack.popInt() != 0) {
        functionIndex += ByteArrays.readShort(eventData, functionIndex);
      } else {
        functionIndex += 2;
      }
      break;
    case 69:
      if (stack.popInt() == 0) {
        functionIndex += ByteArrays.readShort(eventData, functionIndex);
      } else {
        functionIndex += 2;
      }
      break;
    case 70:
      stack.pushObject(stack.getObjectAt(eventData[functionIndex++] & 0xff));
      break;
    case 71:
      stack.setTopObject(variables.getObject(stack.peekInt()));
      break;
    // Releases the object in the operand slot; the slot itself is not cleared here.
    case 58:
    case 59:
      stack.getObjectAt(eventData[functionIndex++] & 0xff).release();
      break;
    // Drops the count of ints given by the operand byte.
    case 61:
    case 62:
      stack.dropInts(eventData[functionIndex++] & 0xff);
      break;
    // The signed shift keeps the high 16 bits as the id, so 0x00050000 names tag 5. An empty tag
    // only logs, and the function continues; otherwise a HandleOperation is queued and the
    // function ends.
    case 64: {
      int resdirId = stack.popInt() >> 16;

      FileTag scheduler = resources.getTagAt(resdirId);
      if (SizeChecks.isEmpty(scheduler)) {
        LOG.warn("Requested to load a screen with an unknown ResdirId " + resdirId);
        LOG.warn("FunctionProcessor PF_ACTIVATE_SCREEN - FAILED");
      } else {
        commandSink.enqueue(new HandleOperation(scheduler));
        functionIndex = NONE;
      }
      break;
    }
    // The packed id splits as in case 22: the high word is the scope and the low word is the entry
    // number.
    case 84: {
      int packedId = stack.popInt();
      int scopeId = highWord(packedId);
      int entryNumber = lowWord(packedId);
      // Functions run right away; with a nonzero scope the call is queued instead; scope 0 calls a
      // system function. Every path then drops the count of ints given by the drop byte.
      if(KeyCodes.hasBit14(entryNumber)) {
        processWithScope(scopeId, entryNumber, stack);
        stack.dropInts(eventData[functionIndex++] & 0xff);
      } else if (scopeId != 0){
        FunctionDescriptor fnt = new FunctionDescriptor(scopeId, entryNumber);
        objects.dispatch(fnt);
        stack.dropInts(eventData[functionIndex++] & 0xff);
      } else {
        scopes.invoke(entryNumber, stack);
        stack.dropInts(eventData[functionIndex++] & 0xff);
      }
      break;
    }
    // Pops the channel object id, then a packed handle beneath it. An entry number of 0 removes
    // the binding for this channel and event byte; any other value replaces it with a descriptor
    // of the handle's scope and entry.
    case 73: {
      int fn = eventData[functionIndex++] & 0xff;
      int channelObjectId = stack.popInt();
      int rid = stack.popInt();
      int scopeId = highWord(rid);
      int entryNumber = lowWord(rid);
      EventDescriptor eventid = new EventDescriptor(channelObjectId, fn);
      FunctionRegistry bindings = screens.getContainer(channelObjectId).getSettings();
      if(0 == entryNumber) {
        bindings.unregister(eventid);
      } else {
        FunctionDescriptor descriptor = new FunctionDescriptor(scopeId, entryNumber);
        bindings.replace(eventid, descriptor);
      }
      break;
    }
    // Replaces the top with the handle bound to the event byte on the channel in the top's low
    // word, or with 0 when nothing is bound.
    case 72: {
      int fn = eventData[functionIndex++] & 0xff;
      int channelObjectId2 = lowWord(stack.peekInt());
      EventDescriptor eventid = new EventDescriptor(channelObjectId2, fn);
      FunctionRegistry bindings = screens.getContainer(channelObjectId2).getSettings();
      FunctionDescriptor descriptor = bindings.findExact(eventid);
      int result;
      if (descriptor == null) {
        result = 0;
      } else {
        result = descriptor.toHandle();
      }
      stack.setTopInt(result);
      break;
    }
    // Pops an entry number and combines it with the low word of the new top: a top of 0x00120034
    // and entry 9 give 0x00340009.
    case 74: {
      int entryNumber = stack.popInt();
      stack.setTopInt(lowWord(stack.peekInt()) << 16 | entryNumber);
      break;
    }
    // Replaces the top with the value the stack's property getter returns for the operand byte.
    case 75: {
      int fn = eventData[functionIndex++] & 0xff;
      stack.setTopInt(stack.getPropertyGetter().getProperty(fn));
      break;
    }
    case 76:
      stack.logicalNot();
      break;
    case 77:
      stack.bitAnd();
      break;
    case 78:
      stack.bitOr();
      break;
    case 79:
      stack.bitNot();
      break;
    case 80:
      stack.bitXor();
      break;
    case 81:
      stack.shiftLeft();
      break;
    case 82:
      stack.shiftRight();
      break;
    // Only logs: a popped id whose low word is 1 and that differs from the current screen's object
    // id produces a warning, and nothing is left on the stack.
    case 83: {
      int id = stack.popInt();
      if(1 == lowWord(id)) {
        int currentId = screens.getCurrentScreen().getObjectId();
        if(id != currentId) {
          StringBuffer sb = new StringBuffer("Out of scope reference to a Screen (ObjectId ");
          sb.append(id);
          sb.append(") which is not the current Screen (ObjectId ");
          sb.append(currentId);
          sb.append(")");
          LOG.warn(sb.toString());
        }
      }
      break;
    }
    // Any opcode not listed raises an OpcodeException, including byte values read as negative.
    default:
      throw new OpcodeException(opcode);
    }
    return functionIndex;
  }

  /**
   * Low 16 bits, in the range 0..65535.
   */
  public static int lowWord(int combined) {
    return combined & 0xFFFF;
  }

  /**
   * The unsigned shift gives 0..65535 even for negative input: 0xFFFF0001 has high word 65535 and
   * low word 1.
   */
  public static int highWord(int combined) {
    return combined >>> 16;
  }
}
