/*
 * Declares an empty package-private class with no members.
 */
package com.draratro.client.automation;

class Placeholder {

}
