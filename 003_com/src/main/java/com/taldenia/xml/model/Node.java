package com.taldenia.xml.model;

/**
 * Parent for all nodes in the tree
 */
public interface Node {

}
