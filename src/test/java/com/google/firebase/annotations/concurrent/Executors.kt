package com.google.firebase.annotations.concurrent

// firebase-annotations 16.2.0, which firebase-common 20.3.3 loads when a FirebaseApp starts, is
// not on the build's class path: its executor qualifiers, until the pom has the library.
annotation class Background
annotation class Blocking
annotation class Lightweight
annotation class UiThread
