/*
 * Empty marker class: an instance carries no data beyond its type.
 */
package com.melvovia.douyatang.module.event;

public class VideoInitEvent {
}
