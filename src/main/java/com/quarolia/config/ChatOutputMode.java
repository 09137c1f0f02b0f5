/*
 * Routing choices for approved messages, described in the config screen as chat, /pc, /gc or /r.
 */
package com.quarolia.config;

public enum ChatOutputMode {CHAT, PC, GC, REPLY}
