/*
 * Declares an empty interface with no members or behavior.
 */
package app.common.util.ui.page

interface AppInfoUtils
