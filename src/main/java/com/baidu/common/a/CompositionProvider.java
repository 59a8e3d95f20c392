/*
 * Supplies a value lazily to the registry, with priority zero unless overridden.
 */
package com.baidu.common.a;

public abstract class CompositionProvider<T> {
  public CompositionProvider() {
  }

  public int getPriority() {
    return 0;
  }

  public abstract T getValue();
}
