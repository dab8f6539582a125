package com.alrebex.trace.scheduler

// Reports are sent on the crashing thread (RXTrace); no scheduler is configured in the SDK.
interface SenderSchedulerFactory
