<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows an RSS 2.0 feed as HTML. The component puts its settings in place of the tokens below. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>

  <!-- treeView or listView -->
  <xsl:variable name="viewMode" select="'$$view_mode$$'"/>
  <!-- how many items show, and how many of them show their description open -->
  <xsl:variable name="visibleItems" select="$$visible_items$$"/>
  <xsl:variable name="expandedItems" select="$$expanded_items$$"/>
  <xsl:variable name="showLogo" select="'$$show_logo$$'"/>
  <xsl:variable name="linkText">$$link_text$$</xsl:variable>

  <xsl:template match="/">
    <xsl:apply-templates select="rss/channel"/>
  </xsl:template>

  <xsl:template match="channel">
    <div class="{$viewMode}">
      <xsl:if test="$showLogo = 'true' and image/url">
        <a href="{image/link}"><img class="rssLogo" src="{image/url}" alt="{image/title}"/></a>
      </xsl:if>
      <div class="rssTitle"><a href="{link}"><xsl:value-of select="title"/></a></div>
      <ul class="rssItems">
        <xsl:apply-templates select="item[position() &lt;= $visibleItems]"/>
      </ul>
    </div>
  </xsl:template>

  <xsl:template match="item">
    <li>
      <xsl:attribute name="class">
        <xsl:choose>
          <xsl:when test="position() &lt;= $expandedItems">rssItem rssOpen</xsl:when>
          <xsl:otherwise>rssItem rssClosed</xsl:otherwise>
        </xsl:choose>
      </xsl:attribute>
      <xsl:choose>
        <!-- in the tree view the title opens and closes the description -->
        <xsl:when test="$viewMode = 'treeView'">
          <span class="rssItemTitle" onclick="var item = this.parentNode; item.className = item.className == 'rssItem rssOpen' ? 'rssItem rssClosed' : 'rssItem rssOpen';">
            <xsl:value-of select="title"/>
          </span>
        </xsl:when>
        <xsl:otherwise>
          <a class="rssItemTitle" href="{link}"><xsl:value-of select="title"/></a>
        </xsl:otherwise>
      </xsl:choose>
      <div class="rssDescription">
        <xsl:value-of select="description" disable-output-escaping="yes"/>
        <xsl:text> </xsl:text>
        <a class="rssMore" href="{link}"><xsl:value-of select="$linkText"/></a>
      </div>
    </li>
  </xsl:template>
</xsl:stylesheet>
