/*
 * Describes the energy action screen: of builds the value object, and createFragment makes an
 * ActionEnergyFragment whose arguments hold a fixed id string and the key's mode.
 */
package com.jalvemex.cleaner.navigation;

import android.os.Bundle;

import com.jalvemex.cleaner.fragments.ActionEnergyFragment;

public abstract class EnergyActionKey extends BaseKey {

    public abstract String getMode();

    @Override
    protected NavigationFragment createFragment() {
        ActionEnergyFragment fragment = new ActionEnergyFragment();
        Bundle bundle = new Bundle();
        // The id does not depend on the key; only mode varies.
        bundle.putString("id", "Energy_Id_Action");
        bundle.putString("mode", getMode());
        fragment.setArguments(bundle);
        return fragment;
    }

    public static EnergyActionKey of(String mode) {
        return new AutoValue_EnergyActionKey(mode);
    }

}
