package com.calderen

/** The app module's binding ids are the core module's; one table serves both names. */
typealias BR = com.calderen.core.BR
