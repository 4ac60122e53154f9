// Stand-in for the NetEase NIM UIKit source of contacts.
package com.netease.nim.uikit.api.model.contact;

public interface ContactProvider {
}
