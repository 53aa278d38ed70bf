/*
 * Empty generic class that carries only its type argument T.
 */
package app.ui.viewmodel

class TypeToken<T>
