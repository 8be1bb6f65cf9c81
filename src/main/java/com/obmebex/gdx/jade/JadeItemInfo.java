package com.obmebex.gdx.jade;

/**
 * One entry of a game's item catalogue: its name and its attribute list.
 */
public class JadeItemInfo {

    public String Name;
    public String[] Attributes;
}
