// Stand-in for the maker's sign-in SDK (com.baidu.sapi2), which can't be had.
package com.baidu.sapi2.dto;

public class WebLoginDTO {
    public int openEnterAnimId;
    public int openExitAnimId;
    public int closeEnterAnimId;
    public int closeExitAnimId;
    public String loginType;
}
