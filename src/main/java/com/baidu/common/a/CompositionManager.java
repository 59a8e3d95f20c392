/*
 * A process-wide registry that maps a class key to one or more providers and resolves values on
 * demand. Callers register providers with register and later read values through get or getAll.
 * Each key owns a PriorityQueue ordered by provider priority, with the lower number first. get
 * reads only the head of that queue, while getAll visits every provider. Providers are asked for
 * their value on each lookup, not when they are registered.
 */
package com.baidu.common.a;

import com.baidu.common.helper.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

public class CompositionManager {
  public static final String TAG = CompositionManager.class.getSimpleName();
  /**
   * Created lazily by getInstance, using a check, a class lock and a second check, so the lock is
   * taken only while the instance is still null.
   */
  private static CompositionManager instance = null;
  private static Comparator<CompositionProvider> PRIORITY_COMPARATOR;
  private Map<Class, Queue<CompositionProvider>> providers;

  public CompositionManager() {
    this.providers = new HashMap();
  }

  public static CompositionManager getInstance() {
    if(instance == null) {
      synchronized(CompositionManager.class) {
        if(instance == null) {
          instance = new CompositionManager();
        }
      }
    }

    return instance;
  }

  /**
   * Returns the value of the head provider, which has the smallest priority. If providers with
   * priorities 5 and 0 are registered, the priority-0 provider wins. An unregistered key logs an
   * error and returns null.
   */
  public <T> T get(Class<T> clazz) {
    Object provider = null;
    if(this.providers.containsKey(clazz)) {
      Queue queue = (Queue)this.providers.get(clazz);
      provider = ((CompositionProvider)queue.peek()).getValue();
    } else {
      LogUtils.error(TAG, "Unresolve Composition:" + clazz.getSimpleName());
    }

    return (T) provider;
  }

  public <T> void register(Class<T> clazz, CompositionProvider<T> provider) {
    Queue queue;
    if(this.providers.containsKey(clazz)) {
      queue = (Queue)this.providers.get(clazz);
    } else {
      // The queue is created on the first registration and is never left empty, so peek in get
      // always finds a provider.
      queue = new PriorityQueue(3, PRIORITY_COMPARATOR);
      this.providers.put(clazz, queue);
    }

    queue.add(provider);
  }

  /**
   * Returns null rather than an empty list when the key was never registered. A PriorityQueue
   * iterator is not sorted, so only the first element is sure to have the lowest priority.
   */
  public <T> List<T> getAll(Class<T> clazz) {
    ArrayList values = null;
    Queue queue = (Queue)this.providers.get(clazz);
    if(queue != null && queue.size() > 0) {
      values = new ArrayList();
      Iterator iterator = queue.iterator();

      while(iterator.hasNext()) {
        values.add(((CompositionProvider)iterator.next()).getValue());
      }
    }

    if(values == null || values.isEmpty()) {
      LogUtils.error(TAG, "Unresolve Composition:" + clazz.getSimpleName());
    }

    return values;
  }

  static {
    // Orders providers in ascending priority, so the queue head is the smallest.
    PRIORITY_COMPARATOR = new Comparator() {
      public int comparePriority(CompositionProvider p1, CompositionProvider p2) {
        return p1.getPriority() - p2.getPriority();
      }

      public int compare(Object o1, Object o2) {
        return this.comparePriority((CompositionProvider)o1, (CompositionProvider)o2);
      }
    };
  }
}
