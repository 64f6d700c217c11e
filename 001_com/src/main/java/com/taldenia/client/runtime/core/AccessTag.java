package com.taldenia.client.runtime.core;

class AccessTag {
}
