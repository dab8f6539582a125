package com.alvarel.caterpillar.analytics

import android.os.Bundle

typealias LogEventLambda = (String, Bundle) -> Unit
