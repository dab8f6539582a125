package com.fentavio.appsprize.data.entity

data class ActivityEvent(val eventType: ActivityEventType, val timestamp: Long)
