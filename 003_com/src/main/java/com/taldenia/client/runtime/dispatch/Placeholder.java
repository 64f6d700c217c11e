package com.taldenia.client.runtime.dispatch;

/**
 * Has no members and is never instantiated by the shown code.
 */
class Placeholder
{
   // Left intentionally blank
}
