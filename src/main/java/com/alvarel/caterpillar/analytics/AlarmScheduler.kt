/*
 * Takes a Context constructor parameter but stores nothing and defines no members.
 */
package com.alvarel.caterpillar.analytics

import android.content.Context

class AlarmScheduler(applicationContext: Context)
