package com.alvarel.caterpillar.analytics

class ConfigRequest
