package com.ixrivik.gameleader.bean;

import java.io.Serializable;

/** Common supertype of the list items that the list screens and adapters take. */
public class Entity implements Serializable {
}
