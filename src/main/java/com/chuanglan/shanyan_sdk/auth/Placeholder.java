/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.chuanglan.shanyan_sdk.auth;

class Placeholder {
	
}
