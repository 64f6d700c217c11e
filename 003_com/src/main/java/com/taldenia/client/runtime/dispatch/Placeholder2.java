package com.taldenia.client.runtime.dispatch;

class Placeholder2
{
    /* This class is only for type differentiation */
}
