/*
 * Value-object base for MainKey with no properties: equality depends on type alone, the hash is
 * always 1 and toString prints empty braces.
 */
package com.jalvemex.cleaner.navigation;

/**
 * MainKey has no properties, so every MainKey equals every other.
 */
abstract class $AutoValue_MainKey extends MainKey {

  $AutoValue_MainKey() {
  }

  @Override
  public String toString() {
    return "MainKey{"
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any MainKey instance, including one of another subclass, compares equal; null fails
    // instanceof and gives false.
    return o instanceof MainKey;
  }

  @Override
  public int hashCode() {
    return 1;
  }

}
