/*
 * Holds an action key's id and flag, rejects a null id, and gives the key value semantics over
 * both fields.
 */
package com.jalvemex.cleaner.navigation;

abstract class $AutoValue_ActionKey extends ActionKey {

  private final String actionId;

  private final boolean afterRewarded;

  $AutoValue_ActionKey(
      String actionId,
      boolean afterRewarded) {
    if (actionId == null) {
      throw new NullPointerException("Null actionId");
    }
    this.actionId = actionId;
    this.afterRewarded = afterRewarded;
  }

  @Override
  public String getActionId() {
    return actionId;
  }

  @Override
  public boolean getAfterRewarded() {
    return afterRewarded;
  }

  @Override
  public String toString() {
    // BaseKey.getTag returns this text, so it is also the fragment tag: for example, of("x", true)
    // is tagged ActionKey{actionId=x, afterRewarded=true}.
    return "ActionKey{"
        + "actionId=" + actionId + ", "
        + "afterRewarded=" + afterRewarded
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ActionKey) {
      ActionKey that = (ActionKey) o;
      return this.actionId.equals(that.getActionId())
          && this.afterRewarded == that.getAfterRewarded();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.actionId.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h ^= this.afterRewarded ? 1231 : 1237;
    return h;
  }

}
