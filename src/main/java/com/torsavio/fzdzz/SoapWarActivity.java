package com.torsavio.fzdzz;

import android.app.Activity;

/**
 * The game's activity base, where the engine's player lives in the full game.
 */
public class SoapWarActivity extends Activity {
}
