// Stand-in for the old Alipay SDK's page button callback, called by the bundled com.alipay.sdk.a files.
package com.alipay.sdk.a;

interface u {
    void i(k page);

    void h(k page);
}
