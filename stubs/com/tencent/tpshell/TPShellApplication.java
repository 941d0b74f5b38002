// Stand-in for Tencent's protection shell Application base class: adds nothing.
package com.tencent.tpshell;

public class TPShellApplication extends android.app.Application {
}
