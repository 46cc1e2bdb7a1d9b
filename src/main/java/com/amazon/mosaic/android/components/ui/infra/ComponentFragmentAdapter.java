package com.amazon.mosaic.android.components.ui.infra;

import androidx.fragment.app.FragmentManager;

/**
 * Gives a component view the fragment manager that hosts the fragments of its children.
 */
public interface ComponentFragmentAdapter {

    FragmentManager getFragmentManager();
}
