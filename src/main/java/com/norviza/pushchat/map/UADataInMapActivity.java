package com.norviza.pushchat.map;

import com.norviza.pushchat.activity.base.UABaseActivity;

/**
 * Adds no members of its own; everything comes from UABaseActivity.
 */
public class UADataInMapActivity extends UABaseActivity 
{


}
