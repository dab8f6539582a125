package com.alrebex.trace.startup

// No startup processing is configured in the SDK; the type is named by CoreConfiguration.
interface StartupProcessor
