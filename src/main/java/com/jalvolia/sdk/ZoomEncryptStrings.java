package com.jalvolia.sdk;

/**
 * Empty interface with no members; ApiRequestFactory implements it.
 */
interface ZoomEncryptStrings {
}
