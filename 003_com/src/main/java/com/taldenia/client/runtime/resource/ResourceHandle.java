/*
 * Tracks one resource of a given FileTag for a ResourceManager: its Resource value, an integer
 * load state, an observer set, two observer lists and a reference count. Public methods post small
 * task objects to the serial executor. Those tasks reach the private fields through the
 * package-level static accessors at the bottom. Query methods read the task's holder as soon as
 * post returns, so their answers rely on the task having run by then. The handle is evicted when a
 * release empties its observer set.
 */
package com.taldenia.client.runtime.resource;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicInteger;
import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicReference;
import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicBoolean;

import com.taldenia.client.runtime.resource.model.NoResource;
import com.taldenia.client.runtime.resource.model.Resource;
import com.taldenia.util.OrderedSet;
import com.taldenia.util.concurrent.RunnableQueue;
import com.taldenia.util.concurrent.SerialExecutor;
import com.taldenia.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Value, load state, observers and lists are changed only by tasks posted to a serial executor, so
 * those updates run one at a time in posting order.
 */
public class ResourceHandle implements ResourceHandle2 {

  private static final Logger LOG = Logger.getLogger(ResourceHandle.class);
  private final FileTag type;
  private final int id;
  private final ResourceManager resourceManager;

  /**
   * Filled by AddHandleTask with observers that are ResourceEventListeners; a release that empties
   * it triggers eviction.
   */
  private final OrderedSet observers = new OrderedSet();

  /**
   * handleList gets every added observer and loses it through removeHandle or releaseHandle;
   * handles loses it through releaseHandle but not removeHandle.
   */
  protected final List handleList = new ArrayList();

  protected final List handles = new ArrayList();

  /** kinds of usage recorded for this resource */
  private final Set usageTypes = new HashSet();

  /** runs the tasks posted for this resource */
  private final SerialExecutor poster = new SerialExecutor(new RunnableQueue());

  private int priority = 1;
  /**
   * Starts at 4, which is neither 1 (active) nor 2 or 3 (done), so a new handle reports false from
   * both isActive and isDone.
   */
  private int loadState = 4;
  private Resource state = NoResource.INSTANCE;
  private int refCount = 0;

  public ResourceHandle(FileTag type, ResourceManager resourceManager, int id) {
    // A handle cannot be made for NONE; the constructor rejects it before any field is set.
    if (FileTag.NONE.equals(type)) {
      throw new IllegalStateException("cannot make a handle for NONE");
    }
    this.type = type;
    this.resourceManager = resourceManager;
    this.id = id;
  }

  public boolean isEmpty() {
    // ResourceUsage.assign branches on this, so a real handle always takes its non-empty path.
    return false;
  }

  /** Report the current state of the resource, read through the task queue */
  public Resource queryState() {
    AtomicReference holder = new AtomicReference();
    post(new ReadStateTask(this, holder));
    return (Resource) holder.get();
  }

  public int queryLoadState() {
    AtomicInteger holder = new AtomicInteger();
    post(new ReadTypeTask(this, holder));
    return holder.get();
  }

  public boolean isActive() {
    return queryLoadState() == 1;
  }

  /**
   * A value is held although the handle is not in the loaded state, e.g. after a failed reload.
   */
  public boolean isStale() {
    // Makes two separate posts. For example, load state 4 with a value other than NoResource
    // counts as stale, while a fresh handle still holding NoResource does not.
    return queryLoadState() != 1 && !NoResource.INSTANCE.equals(queryState());
  }

  /**
   * Puts the loading marker back, so the next load request reads the file again.
   */
  public void markForReload() {
    assignState(NoResource.INSTANCE);
  }

  public boolean isDone() {
    int code = queryLoadState();
    // Codes 2 and 3 both count as finished; ResourceUsage accepts a repeat assignment of the same
    // handle when either holds.
    return code == 2 ||
      code == 3;
  }

  public String getName() {
    return resourceManager.getTagName(type);
  }

  public int getId() {
    return id;
  }

  public void addHandle(ResourceObserver listener) {
    post(new AddHandleTask(this, listener));
  }

  public void removeHandle(ResourceObserver listener) {
    post(new RemoveListenerTask(this, listener));
  }

  public void releaseHandle(ResourceObserver listener) {
    AtomicBoolean result = new AtomicBoolean(false);
    post(new RemoveHandleTask(this, listener, result));
    // Evicts only when this removal took the observer set from one member to none; releasing an
    // observer that was never added evicts nothing.
    if (result.get()) {
      resourceManager.evict(this);
    }
  }

  public int isLoaded() {
    // Despite its name, this returns the observer set's size as counted by ReportCountTask.
    AtomicInteger holder = new AtomicInteger();
    post(new ReportCountTask(this, holder));
    return holder.get();
  }

  public int notifyAndCount() {
    AtomicInteger holder = new AtomicInteger(0);
    post(new NotifyTask(this, holder));
    return holder.get();
  }

  public boolean isUnpinned() {
    AtomicBoolean latch = new AtomicBoolean();
    post(new ZeroPinCheckTask(this, latch));
    return latch.get();
  }

  public void clearObservers() {
    post(new ObserverCleanupTask(this));
  }

  public void setPin(int countDelta) {
    post(new PinSetTask(this, countDelta));
  }

  public int getReplyCount() {
    AtomicInteger holder = new AtomicInteger();
    post(new ReplyTask(this, holder));
    return holder.get();
  }

  public void clearOwnership() {
    post(new OwnerCleanupTask(this));
  }

  public boolean releasePin() {
    AtomicBoolean latch = new AtomicBoolean(false);
    post(new PinReleaseTask(this, latch));
    return latch.get();
  }

  public String toString() {
    // Calls getName, so the ResourceManager's tag lookup runs on each call.
    return new StringBuffer().append(type).append("_").append(getName()).
      toString();
  }

  public FileTag getType() {
    return type;
  }

  public void addUsageType(FileTag tag) {
    // Written directly rather than through post, unlike the value and load state fields.
    usageTypes.add(tag);
  }

  public boolean hasUsageType(FileTag tag) {
    return usageTypes.size() > 0 && usageTypes.contains(tag);
  }

  public void assignState(Resource value) {
    post(new DataAssignTask(this, value));
  }

  public void setLoadState(int loadState) {
    post(new PinDeltaTask(this, loadState));
  }

  /** Copies the observer list */
  public Collection collectObservers() {
    ArrayList snapshot = new ArrayList();
    post(new CollectTask(this, snapshot));
    return Collections.unmodifiableCollection(snapshot);
  }

  /** Copies the handle list */
  public Collection collectHandles() {
    ArrayList mutable = new ArrayList();
    post(new AddAllTask(this, mutable));
    return Collections.unmodifiableCollection(mutable);
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void post(Runnable r) {
    poster.submit(r);
  }

  // Accessors for the task classes that run on the poster.

  static Resource getState(ResourceHandle handle) {
    return handle.state;
  }

  static int getLoadState(ResourceHandle handle) {
    return handle.loadState;
  }

  static OrderedSet getObservers(ResourceHandle handle) {
    return handle.observers;
  }

  static int setRefCount(ResourceHandle handle, int refCount) {
    handle.refCount = refCount;
    return refCount;
  }

  static int getRefCount(ResourceHandle handle) {
    return handle.refCount;
  }

  /** Returns the count before it is incremented. */
  static int incrementRefCount(ResourceHandle handle) {
    // For example, with refCount 0 this returns 0 and leaves 1.
    return handle.refCount++;
  }

  static Logger getLog() {
    return LOG;
  }

  static Resource updateState(ResourceHandle handle, Resource state) {
    handle.state = state;
    return state;
  }

  static int updateLoadState(ResourceHandle handle, int loadState) {
    handle.loadState = loadState;
    return loadState;
  }
}
