/*
 * A one-method callback that hands the tapped row's AudioModel to its handler.
 */
package com.ixnoria.realenglish.c418.Interfaces;

import com.ixnoria.realenglish.c418.Model_class.AudioModel;

/**
 * Told which audio row was tapped.
 */
public interface ExpertsClickListener {
    void showDetails(AudioModel audioModel);
}
