package com.cymedex.achievements.team.bean;

/**
 * The answer of valicode, which carries nothing the app reads.
 */
public class ValicodeBean {
}
