/*
 * Holds the mode string of an energy action key, rejecting null, with equality, hashing and text
 * all based on the mode alone.
 */
package com.jalvemex.cleaner.navigation;

abstract class $AutoValue_EnergyActionKey extends EnergyActionKey {

  private final String mode;

  $AutoValue_EnergyActionKey(
      String mode) {
    if (mode == null) {
      throw new NullPointerException("Null mode");
    }
    this.mode = mode;
  }

  @Override
  public String getMode() {
    return mode;
  }

  @Override
  public String toString() {
    // BaseKey.getTag returns this text, so mode "a" gives the fragment tag
    // EnergyActionKey{mode=a}.
    return "EnergyActionKey{"
        + "mode=" + mode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EnergyActionKey) {
      EnergyActionKey that = (EnergyActionKey) o;
      return this.mode.equals(that.getMode());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.mode.hashCode();
    return h;
  }

}
