/*
 * Names three speaker roles: assistant, user and system.
 */
package art.dinkel.paperform

enum class Speaker { ASSISTANT, USER, SYSTEM }
