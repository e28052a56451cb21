package com.alrirel.xuetianxia_1v1.main;

/**
 * The 1对1 tab of the main screen: the course tab ReviewTab2 under the name MainActivity uses.
 */
public class ReviewTab extends ReviewTab2 {
}
