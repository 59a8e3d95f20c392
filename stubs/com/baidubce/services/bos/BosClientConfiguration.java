// Stand-in for the maker's cloud storage SDK (com.baidubce), which can't be had: the object
// storage client's settings.
package com.baidubce.services.bos;

import com.baidubce.BceClientConfiguration;

public class BosClientConfiguration extends BceClientConfiguration {
}
