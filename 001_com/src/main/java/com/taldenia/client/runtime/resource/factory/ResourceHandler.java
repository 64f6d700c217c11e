/*
 * Package-private strategy that turns a resource request into a loadable handle; the factory keeps
 * one per group of codes.
 */
package com.taldenia.client.runtime.resource.factory;

import com.taldenia.client.runtime.resource.ResourceRequest;

interface ResourceHandler {

  ResourceHandle resolve(ResourceRequest request);
}
