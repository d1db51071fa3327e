package com.beltebex.six.entity.content

/**
 * Carries no fields; its type alone marks the list item.
 */
class EntityNextChapter //章节页末 - 是否有下一章
