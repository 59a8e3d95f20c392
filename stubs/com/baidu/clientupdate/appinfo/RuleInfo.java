// Plain stand-in for the maker's update SDK (com.baidu.clientupdate): the rule of a check.
package com.baidu.clientupdate.appinfo;

public class RuleInfo {
}
