package app.once.core.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the program's screens. The skin manager installs its inflater and re-skins them through the
 * activity lifecycle, so nothing more is needed here.
 */
abstract class BaseActivity : AppCompatActivity()
