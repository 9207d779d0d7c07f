/*
 * Stand-in for com.arialyy.aria.core.inf.AbsNormalEntity (Aria 3.x; the served Aria 3.8.16 has a
 * different API): the entity type parameter of the generated listener proxies. Nothing reads it.
 */
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity {
}
