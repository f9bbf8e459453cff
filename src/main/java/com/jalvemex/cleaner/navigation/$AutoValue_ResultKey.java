/*
 * Holds the int action of a result key, with equality, hashing and text based on that single
 * value; the text from toString doubles as the fragment tag.
 */
package com.jalvemex.cleaner.navigation;

abstract class $AutoValue_ResultKey extends ResultKey {

  private final int action;

  $AutoValue_ResultKey(
      int action) {
    this.action = action;
  }

  @Override
  public int getAction() {
    return action;
  }

  @Override
  public String toString() {
    return "ResultKey{"
        + "action=" + action
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ResultKey) {
      ResultKey that = (ResultKey) o;
      return this.action == that.getAction();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // For action 5 the result is 1000003 ^ 5 = 1000006.
    h ^= this.action;
    return h;
  }

}
