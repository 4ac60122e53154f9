// Stand-in for the OpenInstall SDK error.
package com.fm.openinstall.model;

public class Error {
}
