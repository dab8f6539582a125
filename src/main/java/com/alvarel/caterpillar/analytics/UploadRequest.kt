package com.alvarel.caterpillar.analytics

class UploadRequest
